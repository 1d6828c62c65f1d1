// Stand-in for the Stream Chat server: one in-memory store shared by every ChatClient of the process
// (each client is one connected user). It keeps users, channels, members, messages, replies, reactions,
// pins, bans and unread counts, and sends events to the subscribed clients. No network.
package io.getstream.chat.android.client

import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.client.models.User
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class ChatStore {
    internal class StoredMessage(val id: String, val cid: String, val userId: String, var text: String, val parentId: String?) {
        val createdAt = Date()
        var type = if (parentId == null) "regular" else "reply"
        var deletedAt: Date? = null
        var pinSeq = 0L
        val reactions = ArrayList<Reaction>()
    }

    internal class StoredChannel(val type: String, val id: String, val extraData: MutableMap<String, Any>) {
        val cid = "$type:$id"
        val members = LinkedHashMap<String, String>() // user id -> role
        val banned = HashSet<String>()
        val messages = ArrayList<StoredMessage>()
        val unread = HashMap<String, Int>()
    }

    internal class Listener(val userId: String, val cid: String?, val onEvent: (ChatEvent) -> Unit)

    private val users = LinkedHashMap<String, User>()
    internal val channels = LinkedHashMap<String, StoredChannel>()
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var pinCounter = 0L

    @Synchronized
    fun upsertUser(user: User): User = user.copy(extraData = user.extraData.toMutableMap()).also { users[user.id] = it }

    @Synchronized
    internal fun user(id: String): User = users.getOrPut(id) { User(id = id) }

    internal fun addListener(listener: Listener): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }

    internal fun send(cid: String, event: (viewerId: String) -> ChatEvent) {
        listeners.filter { it.cid == null || it.cid == cid }.forEach { it.onEvent(event(it.userId)) }
    }

    @Synchronized
    internal fun channel(cid: String): StoredChannel = channels[cid] ?: throw ChatError("channel $cid not found")

    @Synchronized
    internal fun message(id: String): StoredMessage =
        channels.values.firstNotNullOfOrNull { c -> c.messages.firstOrNull { it.id == id } }
            ?: throw ChatError("message $id not found")

    @Synchronized
    internal fun createChannel(type: String, id: String, memberIds: List<String>, extraData: Map<String, Any>): StoredChannel {
        val channelId = id.ifEmpty { "!members-" + memberIds.distinct().sorted().joinToString("-") }
        val channel = channels.getOrPut("$type:$channelId") { StoredChannel(type, channelId, extraData.toMutableMap()) }
        memberIds.forEach { channel.members.putIfAbsent(it, "member") }
        return channel
    }

    @Synchronized
    internal fun addMessage(cid: String, userId: String, text: String, parentId: String?): StoredMessage {
        val channel = channel(cid)
        if (userId in channel.banned) throw ChatError("user $userId is banned from $cid")
        val message = StoredMessage(UUID.randomUUID().toString(), cid, userId, text, parentId)
        channel.messages.add(message)
        channel.members.keys.filter { it != userId }.forEach { channel.unread[it] = (channel.unread[it] ?: 0) + 1 }
        return message
    }

    @Synchronized
    internal fun addReaction(messageId: String, userId: String, type: String, enforceUnique: Boolean): StoredMessage {
        val message = message(messageId)
        if (userId in channel(message.cid).banned) throw ChatError("user $userId is banned")
        message.reactions.removeAll { it.userId == userId && (enforceUnique || it.type == type) }
        // Every stored reaction gets score 1, and no score can be passed in, whereas Stream keeps
        // the score that a reaction is sent with.
        message.reactions.add(Reaction(messageId, type, 1, null, userId, Date()))
        return message
    }

    @Synchronized
    internal fun pin(messageId: String, pinned: Boolean): StoredMessage =
        message(messageId).apply { pinSeq = if (pinned) ++pinCounter else 0L }

    @Synchronized
    internal fun totalUnread(userId: String): Int = channels.values.sumOf { it.unread[userId] ?: 0 }

    /**
     * pinnedAt is the time of this conversion, not the time of the pin, unlike Stream, which
     * reports when the message was pinned. latestReactions holds every reaction the message has,
     * not a capped set of recent ones.
     */
    @Synchronized
    internal fun toMessage(m: StoredMessage, viewerId: String): Message {
        val replies = channel(m.cid).messages.filter { it.parentId == m.id && it.deletedAt == null }
        val reactions = m.reactions.map { it.copy(user = user(it.userId)) }
        return Message(
            id = m.id, cid = m.cid, text = m.text, type = m.type, user = user(m.userId), createdAt = m.createdAt,
            deletedAt = m.deletedAt, parentId = m.parentId, replyCount = replies.size,
            threadParticipants = replies.map { it.userId }.distinct().map { user(it) },
            reactionCounts = reactions.groupingBy { it.type }.eachCount().toMutableMap(),
            ownReactions = reactions.filter { it.userId == viewerId }.toMutableList(),
            latestReactions = reactions.toMutableList(), pinned = m.pinSeq > 0,
            pinnedAt = if (m.pinSeq > 0) Date() else null,
        )
    }

    @Synchronized
    internal fun toChannel(c: StoredChannel, viewerId: String, messages: List<StoredMessage>): Channel {
        val members = c.members.map { (id, role) -> Member(user(id), role, id in c.banned) }
        return Channel(
            cid = c.cid, id = c.id, type = c.type, name = c.extraData["name"] as? String ?: "",
            members = members, messages = messages.map { toMessage(it, viewerId) },
            pinnedMessages = c.messages.filter { it.pinSeq > 0 && it.deletedAt == null }
                .sortedByDescending { it.pinSeq }.map { toMessage(it, viewerId) },
            unreadCount = c.unread[viewerId] ?: 0,
            membership = members.firstOrNull { it.user.id == viewerId }
                ?: if (viewerId in c.banned) Member(user(viewerId), banned = true) else null,
            extraData = c.extraData.toMutableMap(),
        )
    }
}
