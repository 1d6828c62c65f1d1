/*
 * Covers the thread view model, which shows one parent message with its replies, and the
 * who-reacted view model, which pages through a message's reactions. The thread test checks the
 * first load, sending a reply, that unrelated posts are ignored, and the deleted flag. The
 * reactions test checks that each page is published as it arrives and that a failed page leaves
 * loading Idle so it can be asked for again.
 */
package com.syvonix.chat.viewmodel

import com.syvonix.chat.ChatTestBase
import com.syvonix.chat.collect
import com.syvonix.chat.viewmodel.session.ReactionsBottomSheetViewModel
import com.syvonix.chat.viewmodel.session.ReactionsLoadingState
import com.syvonix.chat.viewmodel.session.SessionChatThreadViewModel
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.client.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.flow.map

class ThreadAndReactionsViewModelTest : ChatTestBase() {

    @Test
    fun threadShowsParentAndRepliesTakesRepliesAndClosesWhenTheParentIsDeleted() {
        session()
        val parent = post(bob, "session:s1", "Question")
        // One reply comes from the other user and one from the current user, both with parent.id
        // as their parent.
        post(bob, "session:s1", "r1", parent.id)
        post(me, "session:s1", "r2", parent.id)
        val vm = SessionChatThreadViewModel(
            streamChat, args(ChatNavigation.CHANNEL_ID to "s1", ChatNavigation.MESSAGE_ID to parent.id, ChatNavigation.OPEN_KEYBOARD to true)
        )
        assertEquals("Question", vm.messageState.value?.messageText)
        // Replies are newest first, and the count covers the replies only, not the parent.
        assertEquals(listOf("r2", "r1"), vm.repliesState.value.map { it.messageText })
        assertEquals(2, vm.repliesCountStatus.value)
        // OPEN_KEYBOARD passed as true comes out through openKeyboardStatus.
        assertTrue(vm.openKeyboardStatus.value)
        assertTrue(vm.chatReadyStatus.value)

        vm.sendReply("r3")
        assertEquals("r3", vm.repliesState.value[0].messageText)
        assertTrue(vm.newReplyStatus.value!!.isSelfMessage)
        assertEquals(3, vm.repliesCountStatus.value)

        // A top-level post in the same channel must stay out of the replies, which remain at 3.
        post(bob, "session:s1", "not in this thread")
        assertEquals(3, vm.repliesState.value.size)
        assertFalse(vm.messageDeletedStatus.value)
        // Deleting the parent on the server sets messageDeletedStatus, which is the signal for the
        // thread to close.
        bob.deleteMessage(parent.id).execute()
        assertTrue(vm.messageDeletedStatus.value)
    }

    @Test
    fun whoReactedPagesThroughAllReactionsAndPublishesEachPage() {
        session()
        val message = post(bob, "session:s1", "Vote")
        // 301 different users react, the first with wow and the other 300 with like; the sizes
        // below show a first page of 300 and a second page of 1.
        repeat(301) { i ->
            client(user("r$i", "R $i")).channel("session:s1").sendReaction(Reaction(message.id, if (i == 0) "wow" else "like")).execute()
        }
        val vm = ReactionsBottomSheetViewModel(streamChat)
        collect(vm.reactionsLoadingState)
        // Records every All size the flow publishes, starting with 0 before any load.
        val allSizes = collect(vm.reactionsState.map { it["All"]?.size ?: 0 })
        vm.getAllReactions("s1", message.id)
        assertEquals(ReactionsLoadingState.Idle, vm.reactionsLoadingState.value)
        // With the client disconnected, the next page fails: the state goes back to Idle and
        // nothing is published.
        me.disconnect()
        vm.paginateAllReactions("s1", message.id)
        assertEquals(ReactionsLoadingState.Idle, vm.reactionsLoadingState.value)
        me.connectUser(User("u1", "Ann Me"), "t1").execute()
        // After reconnecting, the same call brings the last reaction and the state becomes
        // LoadingEnd.
        vm.paginateAllReactions("s1", message.id)
        assertEquals(ReactionsLoadingState.LoadingEnd, vm.reactionsLoadingState.value)

        // Exactly three values: the empty start, the first page of 300, then 301 after the retry;
        // the failed call published nothing.
        assertEquals(listOf(0, 300, 301), allSizes)
        assertEquals(300, vm.reactionsState.value["like"]!!.size)
        assertEquals(listOf("R 0"), vm.reactionsState.value["wow"]!!.map { it.name })
    }
}
