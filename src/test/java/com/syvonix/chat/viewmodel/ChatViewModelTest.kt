/*
 * Exercises ChatViewModel and ChannelsViewModel over the shared ChatStore: the peer's header
 * details, unread counts from other channels, typing flags, message order and bubble corners, and
 * conversation search. Events from other clients show up in the view model state with no waiting,
 * so each assertion follows its action directly.
 */
package com.syvonix.chat.viewmodel

import androidx.compose.ui.unit.dp
import com.syvonix.chat.ChatTestBase
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.model.ui.ChatUserDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatViewModelTest : ChatTestBase() {

    /**
     * The peer creates the channel with u1 as the other member; the empty id lets the store
     * generate one.
     */
    private fun privateChannel(peer: io.getstream.chat.android.client.ChatClient) =
        peer.createChannel("messaging", "", listOf("u1"), emptyMap()).execute().data()

    @Test
    fun oneToOneChatShowsThePeerTypingAndUnreadElsewhereAndSends() {
        val channel = privateChannel(bob)
        post(bob, channel.cid, "hi Ann")
        val carl = client(user("u3", "Carl"))
        val carlChannel = privateChannel(carl)
        post(carl, carlChannel.cid, "ping")
        post(carl, carlChannel.cid, "ping again")

        val vm = ChatViewModel(streamChat, args(ChatNavigation.CHANNEL_ID to channel.id, ChatNavigation.RECEIVER_ID to "u2"))
        // The header takes Bob's name, his photoUrl and his title and company joined as CTO @
        // Acme.
        assertEquals(ChatUserDetails("Bob Other", "u2.png", "CTO @ Acme"), vm.chatUserDetails.value)
        // Carl's two pings count as unread elsewhere; Bob's message in the open channel does not.
        assertEquals(2, vm.unreadCountState.value)
        assertEquals(listOf("hi Ann"), vm.messagesState.value.map { it.messageText })

        bob.channel(channel.cid).keystroke().execute()
        // A keystroke from Bob sets the typing flag, and his next message clears it.
        assertTrue(vm.typingState.value)
        post(bob, channel.cid, "are you there?")
        assertFalse(vm.typingState.value)
        // Opening the channel in the view model has marked it read, so its unread count is 0.
        assertEquals(0, me.channel(channel.cid).watch().execute().data().unreadCount)

        // Bob's two bubbles in a row: only the newest gets the tail corner
        val (newest, older) = vm.messagesState.value
        assertEquals(4.dp, newest.privateChatUiComponents!!.bottomStartBubbleCorner)
        assertEquals(16.dp, older.privateChatUiComponents!!.bottomStartBubbleCorner)

        me.channel(carlChannel.cid).markRead().execute()
        // Reading Carl's channel from another screen drops the unread count to 0.
        assertEquals(0, vm.unreadCountState.value)

        vm.onTextChanged("typ")
        vm.sendMessage("yes")
        // The list runs newest first, so the sent message is index 0, and own bubbles take the
        // tail on the bottom-end corner.
        assertTrue(vm.messagesState.value[0].isSelfMessage)
        assertEquals(4.dp, vm.messagesState.value[0].privateChatUiComponents!!.bottomEndBubbleCorner)
    }

    @Test
    fun conversationsListShowsChannelsWithMessagesSearchAndTyping() {
        val bobChannel = privateChannel(bob)
        privateChannel(client(user("u3", "Carl")))
        post(bob, bobChannel.cid, "hello")
        val vm = ChannelsViewModel(streamChat, ChannelUiStateMapper(com.syvonix.chat.ChatApp.appContext))
        // Carl's channel has no messages, so only Bob's conversation is listed, with hello counted
        // as 1 unread.
        assertEquals(listOf("Bob Other"), vm.channelsState.value!!.map { it.name })
        assertEquals("hello", vm.channelsState.value!![0].messageText)
        assertEquals(1, vm.channelsState.value!![0].unreadMessagesCounter)

        vm.setSearching(true)
        vm.searchChannels("bo")
        assertEquals(listOf("Bob Other"), vm.searchChannelsState.value!!.map { it.name })
        vm.searchChannels("zed")
        // A query with no match gives an empty list rather than null.
        assertEquals(emptyList<Any>(), vm.searchChannelsState.value)
        assertTrue(vm.isSearching().value)

        bob.channel(bobChannel.cid).keystroke().execute()
        // typingState holds the ids of channels where someone is typing; Bob's next message
        // empties it and updates the row's last text.
        assertEquals(setOf(bobChannel.id), vm.typingState.value)
        post(bob, bobChannel.cid, "newer")
        assertEquals(emptySet<String>(), vm.typingState.value)
        assertEquals("newer", vm.channelsState.value!![0].messageText)
    }
}
