// Stand-in for the Stream Chat SDK v5 request models (channel filters, channel list and channel page
// requests), with only the parts the chat code builds. The in-memory ChatStore evaluates them.
package io.getstream.chat.android.client.api.models

import io.getstream.chat.android.client.models.Channel

class FilterObject internal constructor(internal val matches: (Channel) -> Boolean)

data class QueryChannelsRequest(
    val filter: FilterObject,
    val offset: Int = 0,
    val limit: Int = 30,
    val messageLimit: Int = 1,
)

enum class Pagination { LESS_THAN, GREATER_THAN }

class QueryChannelRequest {
    internal var messagesLimit = 30
    internal var direction: Pagination? = null
    internal var messageId: String? = null
    internal var watch = false

    fun withWatch() = apply { watch = true }
    fun withMessages(limit: Int) = apply { messagesLimit = limit }
    fun withMessages(direction: Pagination, messageId: String, limit: Int) = apply {
        this.direction = direction
        this.messageId = messageId
        messagesLimit = limit
    }
}
