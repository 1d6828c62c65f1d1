/*
 * Checks that the session channels view model lists the session channels s1 and s2 in order and
 * flags the ones with no messages. It also checks that an excluded channel leaves the list and
 * that the remaining channel updates when a new message arrives.
 */
package com.syvonix.chat.viewmodel

import com.syvonix.chat.ChatApp
import com.syvonix.chat.ChatTestBase
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.viewmodel.session.SessionChannelsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class SessionChannelsViewModelTest : ChatTestBase() {

    @Test
    fun sessionChannelsButTheOneJustLeftFollowNewMessages() {
        session("s1")
        session("s2")
        // A plain messaging channel is created next to the two sessions, and the list below still
        // holds only s1 and s2.
        bob.createChannel("messaging", "", listOf("u1"), emptyMap()).execute()
        post(bob, "session:s1", "hello s1")
        val vm = SessionChannelsViewModel(streamChat, ChannelUiStateMapper(ChatApp.appContext))
        assertEquals(listOf("s1", "s2"), vm.channelsState.value!!.map { it.pid })
        // isEmpty follows the posts: s1 got a message and s2 none, which gives false and then
        // true.
        assertEquals(listOf(false, true), vm.channelsState.value!!.map { it.isEmpty })

        vm.excludeChannelId("s1")
        assertEquals(listOf("s2"), vm.channelsState.value!!.map { it.pid })

        post(bob, "session:s2", "hello s2")
        assertEquals("hello s2", vm.channelsState.value!!.single().messageText)
        assertEquals("Bob Other", vm.channelsState.value!!.single().name)
        // getChannelName gives the session title, which differs from the name field on the same
        // item.
        assertEquals("Keynote", vm.getChannelName(vm.channelsState.value!!.single()))
    }
}
