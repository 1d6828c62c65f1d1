// Stand-in for the Stream Chat SDK v5 ChannelClient: one channel of the in-memory ChatStore, seen by
// the client's connected user.
package io.getstream.chat.android.client.channel

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.ChatEventListener
import io.getstream.chat.android.client.ChatStore
import io.getstream.chat.android.client.api.models.Pagination
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.call.StoreCall
import io.getstream.chat.android.client.events.ChannelUserBannedEvent
import io.getstream.chat.android.client.events.ChannelUserUnbannedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationMarkReadEvent
import io.getstream.chat.android.client.events.ReactionNewEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.client.utils.observable.Disposable

class ChannelClient internal constructor(private val client: ChatClient, val channelType: String, val channelId: String) {
    val cid = "$channelType:$channelId"
    private val store: ChatStore get() = client.store

    /** A page of the channel's messages (not replies), oldest first: the newest, or those older/newer than an id. */
    fun query(request: QueryChannelRequest): Call<Channel> = StoreCall {
        synchronized(store) {
            val channel = store.channel(cid)
            val all = channel.messages.filter { it.parentId == null }
            val at = request.messageId?.let { id -> all.indexOfFirst { it.id == id } } ?: -1
            val page = when {
                at < 0 -> all.takeLast(request.messagesLimit)
                request.direction == Pagination.GREATER_THAN -> all.drop(at + 1).take(request.messagesLimit)
                else -> all.subList(maxOf(0, at - request.messagesLimit), at)
            }
            store.toChannel(channel, client.me(), page)
        }
    }

    /**
     * The watch flag is set but never read, so this only queries the channel. Events arrive
     * through subscribe whether or not watch was called.
     */
    fun watch(): Call<Channel> = query(QueryChannelRequest().withWatch())

    fun subscribe(listener: ChatEventListener<ChatEvent>): Disposable {
        val remove = store.addListener(ChatStore.Listener(client.getCurrentUser()?.id.orEmpty(), cid) { listener.onEvent(it) })
        return Disposable { remove() }
    }

    /**
     * Only the text and parentId of the message are kept. The SDK also sends the message's
     * attachments, mentions and extra data.
     */
    fun sendMessage(message: Message): Call<Message> = StoreCall {
        val stored = store.addMessage(cid, client.me(), message.text, message.parentId)
        val user = store.user(client.me())
        store.send(cid) { NewMessageEvent(cid, user, store.toMessage(stored, it)) }
        store.toMessage(stored, client.me())
    }

    fun getReactions(messageId: String, offset: Int, limit: Int): Call<List<Reaction>> = StoreCall {
        synchronized(store) {
            store.toMessage(store.message(messageId), client.me()).latestReactions.drop(offset).take(limit)
        }
    }

    fun sendReaction(reaction: Reaction, enforceUnique: Boolean = false): Call<Reaction> = StoreCall {
        val stored = store.addReaction(reaction.messageId, client.me(), reaction.type, enforceUnique)
        val user = store.user(client.me())
        val sent = reaction.copy(user = user, userId = user.id, score = 1)
        store.send(cid) { ReactionNewEvent(cid, user, store.toMessage(stored, it), sent) }
        sent
    }

    fun markRead(): Call<Unit> = StoreCall {
        synchronized(store) { store.channel(cid).unread[client.me()] = 0 }
        val user = store.user(client.me())
        store.send(cid) { NotificationMarkReadEvent(cid, user, store.totalUnread(it)) }
    }

    fun keystroke(parentId: String? = null): Call<ChatEvent> = StoreCall {
        TypingStartEvent(cid, store.user(client.me()), parentId).also { event -> store.send(cid) { event } }
    }

    fun stopTyping(parentId: String? = null): Call<ChatEvent> = StoreCall {
        TypingStopEvent(cid, store.user(client.me()), parentId).also { event -> store.send(cid) { event } }
    }

    /**
     * reason and timeout are ignored, so the ban never expires, unlike the SDK, where a timeout
     * makes the ban temporary.
     */
    fun banUser(targetId: String, reason: String?, timeout: Int?): Call<Unit> = StoreCall {
        synchronized(store) { store.channel(cid).banned.add(targetId) }
        val user = store.user(targetId)
        store.send(cid) { ChannelUserBannedEvent(cid, user) }
    }

    fun unbanUser(targetId: String): Call<Unit> = StoreCall {
        synchronized(store) { store.channel(cid).banned.remove(targetId) }
        val user = store.user(targetId)
        store.send(cid) { ChannelUserUnbannedEvent(cid, user) }
    }
}
