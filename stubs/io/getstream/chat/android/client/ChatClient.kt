// Stand-in for the Stream Chat SDK v5 ChatClient: one connected user over the in-memory ChatStore.
package io.getstream.chat.android.client

import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.call.StoreCall
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MessageDeletedEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.NotificationAddedToChannelEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.utils.observable.Disposable
import java.util.Date

fun interface ChatEventListener<T : ChatEvent> {
    fun onEvent(event: T)
}

/**
 * Here the client is built directly around a shared ChatStore, unlike the SDK, where ChatClient
 * comes from ChatClient.Builder and talks to Stream's servers over the network.
 */
class ChatClient(val store: ChatStore = ChatStore()) {
    private var currentUser: User? = null

    fun getCurrentUser(): User? = currentUser

    internal fun me(): String = currentUser?.id ?: throw ChatError("no user connected")

    fun connectUser(user: User, token: String): Call<User> = StoreCall {
        if (token.isBlank()) throw ChatError("invalid token")
        store.upsertUser(user).also { me ->
            currentUser = me
            store.send("") { ConnectedEvent(me) }
        }
    }

    fun disconnect() {
        currentUser = null
    }

    fun subscribe(listener: ChatEventListener<ChatEvent>): Disposable {
        val remove = store.addListener(ChatStore.Listener(currentUser?.id.orEmpty(), null) { listener.onEvent(it) })
        return Disposable { remove() }
    }

    fun channel(channelType: String, channelId: String): ChannelClient = ChannelClient(this, channelType, channelId)

    fun channel(cid: String): ChannelClient = cid.split(":", limit = 2).let { channel(it[0], it[1]) }

    fun createChannel(channelType: String, channelId: String, memberIds: List<String>, extraData: Map<String, Any>): Call<Channel> =
        StoreCall {
            val stored = store.createChannel(channelType, channelId, (memberIds + me()).distinct(), extraData)
            store.send(stored.cid) { NotificationAddedToChannelEvent(stored.cid, store.toChannel(stored, it, emptyList())) }
            store.toChannel(stored, me(), stored.messages.filter { it.parentId == null })
        }

    fun queryChannels(request: QueryChannelsRequest): Call<List<Channel>> = StoreCall {
        synchronized(store) {
            store.channels.values
                .map { c -> c to store.toChannel(c, me(), c.messages.filter { it.parentId == null }.takeLast(request.messageLimit)) }
                .filter { request.filter.matches(it.second) }
                .sortedByDescending { (c, _) -> c.messages.lastOrNull()?.createdAt ?: Date(0) }
                .drop(request.offset).take(request.limit).map { it.second }
        }
    }

    fun getMessage(messageId: String): Call<Message> = StoreCall { store.toMessage(store.message(messageId), me()) }

    /** The newest [limit] replies of a thread, oldest first. */
    fun getReplies(messageId: String, limit: Int): Call<List<Message>> = replies(messageId, null, limit)

    /** The [limit] replies older than [firstId], oldest first. */
    fun getRepliesMore(messageId: String, firstId: String, limit: Int): Call<List<Message>> = replies(messageId, firstId, limit)

    private fun replies(messageId: String, firstId: String?, limit: Int) = StoreCall {
        synchronized(store) {
            val all = store.channel(store.message(messageId).cid).messages.filter { it.parentId == messageId }
            val end = firstId?.let { id -> all.indexOfFirst { it.id == id } }?.takeIf { it >= 0 } ?: all.size
            all.subList(maxOf(0, end - limit), end).map { store.toMessage(it, me()) }
        }
    }

    /**
     * The hard argument is ignored, so the message is always soft-deleted and kept with type
     * "deleted". In the SDK, a hard delete removes the message entirely.
     */
    fun deleteMessage(messageId: String, hard: Boolean = false): Call<Message> = StoreCall {
        val stored = synchronized(store) {
            store.message(messageId).apply { type = "deleted"; text = ""; deletedAt = Date(); pinSeq = 0 }
        }
        val user = store.user(me())
        store.send(stored.cid) { MessageDeletedEvent(stored.cid, user, store.toMessage(stored, it)) }
        store.toMessage(stored, me())
    }

    /**
     * expirationDate is ignored here, so the pin never expires. The SDK sends the date so that the
     * pin lapses at that time.
     */
    fun pinMessage(message: Message, expirationDate: Date? = null): Call<Message> = pin(message, true)

    fun unpinMessage(message: Message): Call<Message> = pin(message, false)

    private fun pin(message: Message, pinned: Boolean) = StoreCall {
        val stored = store.pin(message.id, pinned)
        val user = store.user(me())
        store.send(stored.cid) { MessageUpdatedEvent(stored.cid, user, store.toMessage(stored, it)) }
        store.toMessage(stored, me())
    }
}
