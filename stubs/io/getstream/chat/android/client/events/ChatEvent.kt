// Stand-in for the Stream Chat SDK v5 events the chat code subscribes to; the in-memory ChatStore
// sends them to every subscribed client.
package io.getstream.chat.android.client.events

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.client.models.User
import java.util.Date

sealed class ChatEvent {
    abstract val cid: String
    val createdAt: Date = Date()
}

data class NewMessageEvent(override val cid: String, val user: User, val message: Message) : ChatEvent()
data class MessageUpdatedEvent(override val cid: String, val user: User, val message: Message) : ChatEvent()
data class MessageDeletedEvent(override val cid: String, val user: User, val message: Message) : ChatEvent()
data class ReactionNewEvent(override val cid: String, val user: User, val message: Message, val reaction: Reaction) : ChatEvent()
data class TypingStartEvent(override val cid: String, val user: User, val parentId: String?) : ChatEvent()
data class TypingStopEvent(override val cid: String, val user: User, val parentId: String?) : ChatEvent()
data class ChannelUserBannedEvent(override val cid: String, val user: User) : ChatEvent()
data class ChannelUserUnbannedEvent(override val cid: String, val user: User) : ChatEvent()
data class NotificationAddedToChannelEvent(override val cid: String, val channel: Channel) : ChatEvent()
data class NotificationMarkReadEvent(override val cid: String, val user: User, val totalUnreadCount: Int) : ChatEvent()
/**
 * In the real SDK, ConnectedEvent has no channel id and carries a connectionId. Here its cid is
 * "", so store.send("") reaches only client-wide listeners, not channel subscriptions.
 */
data class ConnectedEvent(val me: User, override val cid: String = "") : ChatEvent()
