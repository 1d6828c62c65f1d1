/*
 * Drives the session chat view model against the chat client from the test base, one test per
 * behaviour: live messages, sending, paging, reactions, pinned questions and answers, bans and
 * read marking. Each test first creates channel s1 with session(), posts as the other user, and
 * only then builds the view model, so its first load sees those messages. Message lists are newest
 * first. The state values are read right after each action, without waiting, so the tests rely on
 * the updates landing before the next line.
 */
package com.syvonix.chat.viewmodel

import androidx.lifecycle.Lifecycle
import com.syvonix.analytics.AnalyticsReporter
import com.syvonix.chat.ChatTestBase
import com.syvonix.chat.collect
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.viewmodel.session.ReactionsBottomSheetViewModel
import com.syvonix.chat.viewmodel.session.SessionChatViewModel
import com.syvonix.stubs.analytics.AnalyticsSink
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionChatViewModelTest : ChatTestBase() {
    /**
     * Records the events the analytics reporter emits, so the open-channel click can be checked.
     */
    private val sink = AnalyticsSink()

    /**
     * Opens channel s1 titled Keynote through the navigation arguments; the channel must already
     * exist through session().
     */
    private fun viewModel() = SessionChatViewModel(
        streamChat, args(ChatNavigation.CHANNEL_ID to "s1", ChatNavigation.CHANNEL_NAME to "Keynote"), AnalyticsReporter(sink)
    )

    @Test
    fun anotherUsersMessageArrivesNewestFirstAndOwnMessagesAreSent() {
        session()
        post(bob, "session:s1", "first")
        val vm = viewModel()
        assertTrue(vm.chatReadyStatus.value)

        post(bob, "session:s1", "second")
        // The second post arrives after construction and lands at index 0, so the list is kept
        // newest first and updated live.
        assertEquals(listOf("second", "first"), vm.messagesState.value.map { it.messageText })
        assertEquals("second", vm.newMessageStatus.value?.messageText)
        assertFalse(vm.newMessageStatus.value!!.isSelfMessage)
        assertEquals("Bob Other", vm.newMessageStatus.value!!.name)
        // The new-message status carries the sender's profile: a display name plus one combined
        // title-and-company line.
        assertEquals("CTO @ Acme", vm.newMessageStatus.value!!.titleAndCompany)

        // The surrounding spaces are expected to be trimmed, and the own message shows at the top
        // marked as self.
        vm.sendMessage("  mine ")
        assertEquals("mine", vm.messagesState.value[0].messageText)
        assertTrue(vm.messagesState.value[0].isSelfMessage)

        vm.reportOpenChannelButtonClick()
        // Exactly one analytics event is expected, and its channelId is the bare id s1.
        assertEquals("s1", sink.events.single().data["channelId"])
    }

    @Test
    fun pagingLoadsOlderMessagesAndStopsAtTheEnd() {
        session()
        repeat(35) { post(bob, "session:s1", "m$it") }
        val vm = viewModel()
        // 35 posts against a first load of 30: the list holds m34 down to m5, and loading stays
        // Idle because older messages remain.
        assertEquals(30, vm.messagesState.value.size)
        assertEquals(ChatLoadingState.Idle, vm.loadingStatus.value)

        vm.paginate()
        // One paginate brings the remaining 5, giving all 35 newest first, and the state turns
        // LoadingEnd once the oldest message is reached.
        assertEquals((34 downTo 0).map { "m$it" }, vm.messagesState.value.map { it.messageText })
        assertEquals(ChatLoadingState.LoadingEnd, vm.loadingStatus.value)

        // A paginate after LoadingEnd adds nothing, so the count stays at 35.
        vm.paginate()
        assertEquals(35, vm.messagesState.value.size)
    }

    @Test
    fun reactionLandsOnTheMessageAndInWhoReacted() {
        session()
        post(bob, "session:s1", "question")
        val vm = viewModel()
        val message = vm.messagesState.value[0]

        // Setting the pair starts the send; the view model is expected to take the request and
        // reset the state to null.
        vm.sendReactionOnMessageState.value = "love" to message
        assertNull(vm.sendReactionOnMessageState.value)
        assertEquals(mapOf("love" to 1), vm.messagesState.value[0].reactionsCount)
        assertEquals(listOf("love"), vm.messagesState.value[0].ownReactions)

        val whoReacted = ReactionsBottomSheetViewModel(streamChat)
        // Starts collecting the reactions flow before the load, so the loaded value can be read
        // from it afterwards.
        collect(whoReacted.reactionsState)
        whoReacted.getAllReactions("s1", message.messageId)
        val reactions = whoReacted.reactionsState.value
        // Reactions are grouped by type plus an All group, and each entry carries the reacting
        // user's name and id, here the current user u1.
        assertEquals(listOf("Ann Me"), reactions["love"]!!.map { it.name })
        assertEquals(listOf("u1"), reactions["All"]!!.map { it.id })
    }

    @Test
    fun pinnedQuestionIsAnsweredAndUnpinnedAndLabelsNameHostsAndTheUser() {
        // u2 is made a host of s1, so getUserLabel reports Host for u2, You for the current user
        // u1 and null for u3, who has no role.
        session(hosts = listOf("u2"))
        val question = post(bob, "session:s1", "Why?")
        bob.pinMessage(question).execute()
        val vm = viewModel()
        assertEquals("Why?", vm.pinnedQuestionState.value?.messageText)
        assertEquals("Host", vm.getUserLabel("s1", "u2"))
        assertEquals("You", vm.getUserLabel("s1", "u1"))
        assertNull(vm.getUserLabel("s1", "u3"))

        // The answer goes into the question's thread: the replies count rises to 1, while the
        // channel's message list still holds only the question.
        vm.sendAnswer(null, vm.pinnedQuestionState.value!!, "Because")
        assertEquals(1, vm.pinnedQuestionState.value?.repliesCount)
        assertEquals(listOf("Why?"), vm.messagesState.value.map { it.messageText })

        vm.unpinQuestion(vm.pinnedQuestionState.value!!, null)
        assertNull(vm.pinnedQuestionState.value)
    }

    @Test
    fun bannedUserSeesTheBanStateAndCannotSend() {
        session()
        post(bob, "session:s1", "hello")
        val vm = viewModel()
        assertFalse(vm.userBannedState.value)

        // The ban is made by the other user, and the view model is expected to pick it up live.
        bob.channel("session:s1").banUser("u1", "spam", null).execute()
        assertTrue(vm.userBannedState.value)
        vm.sendMessage("let me in")
        // A message sent while banned still appears at the top, but with type Fault.
        assertEquals(MessageType.Fault, vm.messagesState.value[0].messageType)
        // A new view model also starts banned, so the ban is known from the first load and not
        // only from the live event.
        assertTrue(viewModel().userBannedState.value)
    }

    @Test
    fun resumingMarksTheChannelRead() {
        session()
        post(bob, "session:s1", "one")
        post(bob, "session:s1", "two")
        val vm = viewModel()
        // Reads the unread count as the current user from a fresh query, so the count comes from
        // the server and not from the view model.
        val unread = { me.channel("session:s1").query(QueryChannelRequest()).execute().data().unreadCount }
        assertEquals(2, unread())
        // Building the view model left both messages unread; only the resume event marks the
        // channel read.
        vm.onLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(0, unread())
    }
}
