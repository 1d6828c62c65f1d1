// Stand-in for the Stream Chat Android SDK v5 models (io.getstream.chat.android.client.models), written
// from this app's callers: only the fields the chat code reads. Instances are snapshots handed out by
// the in-memory ChatStore.
package io.getstream.chat.android.client.models

import java.util.Date

data class User(
    var id: String = "",
    var name: String = "",
    var image: String = "",
    var extraData: MutableMap<String, Any> = mutableMapOf(),
)

data class Member(
    var user: User,
    var role: String = "member",
    var banned: Boolean = false,
)

data class Reaction(
    var messageId: String = "",
    var type: String = "",
    var score: Int = 1,
    var user: User? = null,
    var userId: String = "",
    var createdAt: Date? = null,
)

data class Message(
    var id: String = "",
    var cid: String = "",
    var text: String = "",
    var type: String = "regular",
    var user: User = User(),
    var createdAt: Date? = null,
    var deletedAt: Date? = null,
    var parentId: String? = null,
    var replyCount: Int = 0,
    var threadParticipants: List<User> = emptyList(),
    var reactionCounts: MutableMap<String, Int> = mutableMapOf(),
    var ownReactions: MutableList<Reaction> = mutableListOf(),
    var latestReactions: MutableList<Reaction> = mutableListOf(),
    var pinned: Boolean = false,
    var pinnedAt: Date? = null,
    var extraData: MutableMap<String, Any> = mutableMapOf(),
)

data class Channel(
    var cid: String = "",
    var id: String = "",
    var type: String = "",
    var name: String = "",
    var members: List<Member> = emptyList(),
    var messages: List<Message> = emptyList(),
    var pinnedMessages: List<Message> = emptyList(),
    var unreadCount: Int? = null,
    var membership: Member? = null,
    var extraData: MutableMap<String, Any> = mutableMapOf(),
)
