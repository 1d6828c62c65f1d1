/*
 * Checks ChannelUiStateMapper on hand-built Channel objects. A session row takes its name and ids
 * from the last message's author, and a messaging row from the member who is not the current user.
 * Deleted last messages are passed over for the one before. A channel without a usable message
 * maps to an empty row, which the plain list drops and the session list keeps.
 */
package com.syvonix.chat.model

import androidx.test.core.app.ApplicationProvider
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelUiStateMapperTest {
    private val mapper = ChannelUiStateMapper(ApplicationProvider.getApplicationContext())
    private val me = User("u1", "Ann")
    private val peer = User("u2", "Bob", extraData = mutableMapOf("photoUrl" to "bob.png", "title" to "CTO"))
    private val author = User("u3", "Carl", extraData = mutableMapOf("company" to "Acme"))

    /**
     * Every channel has id c1, the same two members and unreadCount 3, so only type and messages
     * differ between cases.
     */
    private fun channel(type: String, vararg messages: Message) =
        Channel(id = "c1", type = type, members = listOf(Member(me), Member(peer)), messages = messages.toList(), unreadCount = 3)

    /**
     * The message id equals its text; peer appears twice among the thread participants, yet the
     * expected list below holds bob.png once.
     */
    private fun message(text: String, type: String = "regular") =
        Message(id = text, text = text, type = type, user = author, createdAt = Date(), replyCount = 2,
            threadParticipants = listOf(peer, author, peer))

    @Test
    fun sessionRowsNameTheAuthorAndPrivateRowsThePeer() {
        val session = mapper.mapChannelToChannelUiState(channel("session", message("hi")), "u1")
        // Name and id come from the author Carl, link stays empty, titleWithCompany is just Acme
        // because Carl has no title, and the counters come from unreadCount 3 and replyCount 2.
        assertEquals(listOf("Carl", "u3", "", "Acme", "hi", 3, 2), with(session) { listOf(name, receiverProviderId, link, titleWithCompany, messageText, unreadMessagesCounter, replyCount) })
        assertEquals(listOf("bob.png"), session.threadParticipants)
        // createdAt is the current time, so the relative label is the seconds-old one.
        assertEquals("A few seconds ago", session.timestamp)

        // In a private row, name, id, link and title come from Bob, the member other than u1.
        val private = mapper.mapChannelToChannelUiState(channel("messaging", message("hi")), "u1")
        assertEquals(listOf("Bob", "u2", "bob.png", "CTO"), with(private) { listOf(name, receiverProviderId, link, titleWithCompany) })
    }

    @Test
    fun deletedLastMessageFallsBackAndChannelsWithoutMessagesAreEmpty() {
        // The newest message is deleted, so the row shows the text of the older one.
        val row = mapper.mapChannelToChannelUiState(channel("session", message("older"), message("gone", "deleted")), "u1")
        assertEquals("older", row.messageText)

        val onlyDeleted = mapper.mapChannelToChannelUiState(channel("messaging", message("gone", "deleted")), "u1")
        assertTrue(onlyDeleted.isEmpty)
        assertEquals("c1", onlyDeleted.pid)
        // A messaging channel with no messages vanishes from the list, while a session channel
        // without messages stays as one empty row.
        assertEquals(emptyList<Any>(), mapper.mapChannelListToChannelsUiStateList(listOf(channel("messaging")), "u1"))
        assertTrue(mapper.mapSessionChannelListToChannelsUiStateList(listOf(channel("session")), "u1").single().isEmpty)
    }
}
