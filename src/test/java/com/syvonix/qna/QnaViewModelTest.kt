/*
 * Tests the Q&A view model wired to the real use cases over the QnaTestBackend REST server, using
 * the IO dispatcher from the app module. Each test puts questions on the backend, builds the view
 * model from saved-state arguments and waits with awaitMain, because results come from IO threads
 * and are published through the main looper. Each test instance gets its own backend, and the
 * server is stopped after every test.
 */
package com.syvonix.qna

import androidx.lifecycle.SavedStateHandle
import com.syvonix.qna.hilt.modules.AppModule
import com.syvonix.qna.usecases.QuestionsUiState
import com.syvonix.qna.usecases.SearchQuestionsUseCase
import com.syvonix.qna.usecases.SubmitQuestionUseCase
import com.syvonix.qna.usecases.VoteQuestionsUseCase
import com.syvonix.qna.viewmodels.QnaViewModel
import com.syvonix.qna.viewmodels.QuestionFilters
import com.syvonix.qna.viewmodels.SnackBarQuestionResultUiState
import com.syvonix.qna.viewmodels.SubmitQuestionState
import com.syvonix.qna.theme.QnaColors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QnaViewModelTest {

    /**
     * A var, because one test replaces it with a backend that has question submission turned off.
     */
    private var qna = QnaTestBackend()

    @After
    fun tearDown() = qna.server.stop()

    /**
     * Copies the Bundle from QnaViewModel.arguments into the map that SavedStateHandle takes, key
     * by key.
     */
    private fun viewModel() = QnaViewModel(
        SavedStateHandle(
            QnaViewModel.arguments("event-token", "user-a", qna.details, QnaColors("#FF0000", "", "")).let { args ->
                args.keySet().associateWith { @Suppress("DEPRECATION") args.get(it) }
            }
        ),
        SearchQuestionsUseCase(qna.api, qna.mapper),
        VoteQuestionsUseCase(qna.api),
        SubmitQuestionUseCase(qna.api),
        AppModule.provideIoDispatcher()
    )

    /**
     * Ids of a Success state, or null for any other state, so the waits can tell when loading has
     * finished.
     */
    private fun ids(state: QuestionsUiState) = (state as? QuestionsUiState.Success)?.entities?.map { it.id }

    @Test
    fun changingTheFilterResortsTheAskedQuestions() {
        val voted = qna.backend.addQuestion("qna-1", "user-b", "Older but voted?", created = qna.minutesAgo(10))
        val recent = qna.backend.addQuestion("qna-1", "user-b", "Recent one?", created = qna.minutesAgo(2))
        val answered = qna.backend.addQuestion("qna-1", "user-b", "Answered one?", created = qna.minutesAgo(1))
        qna.backend.answer(answered, "Yes.")
        val vm = viewModel()
        awaitMain { ids(vm.askedQuestionsState.value) != null && ids(vm.answeredQuestionsState.value) != null }
        // The first order matches RecentlyAsked, newest first, and the answered question appears
        // only in the answered list.
        assertEquals(listOf(recent, voted), ids(vm.askedQuestionsState.value))
        assertEquals(listOf(answered), ids(vm.answeredQuestionsState.value))

        // One vote on the older question makes it lead under MostVoted, and RecentlyAsked puts it
        // back behind the newer one.
        vm.onQuestionVote(voted)
        awaitMain { voted in vm.userLikesState.value }
        vm.setQuestionFilter(QuestionFilters.MostVoted)
        awaitMain { ids(vm.askedQuestionsState.value) == listOf(voted, recent) }
        vm.setQuestionFilter(QuestionFilters.RecentlyAsked)
        awaitMain { ids(vm.askedQuestionsState.value) == listOf(recent, voted) }
    }

    @Test
    fun aVoteTogglesTheLikeAndTheCount() {
        val q = qna.backend.addQuestion("qna-1", "user-b", "Like me?")
        val vm = viewModel()
        // Vote counts are kept as strings, keyed by question id.
        awaitMain { vm.askedVotesCountState.value[q] == "0" }

        vm.onQuestionVote(q)
        awaitMain { vm.askedVotesCountState.value[q] == "1" }
        assertEquals(setOf(q), vm.userLikesState.value)
        // A second vote by the same user removes the like and brings the count back to 0.
        vm.onQuestionVote(q)
        awaitMain { vm.askedVotesCountState.value[q] == "0" }
        assertEquals(emptySet<String>(), vm.userLikesState.value)
    }

    @Test
    fun submittingMovesThroughSubmittingToSuccessAndTheApprovalShows() {
        val vm = viewModel()
        vm.submitQuestionText = "What comes next?"
        vm.submitQuestion("What comes next?", anonymous = true)
        // The state is Submitting right after the call, before the IO work has finished.
        assertEquals(SubmitQuestionState.SubmittingState, vm.submitQuestionState.value)
        awaitMain { vm.submitQuestionState.value != SubmitQuestionState.SubmittingState }
        assertEquals(SubmitQuestionState.SuccessState, vm.submitQuestionState.value)
        // On success the draft text is cleared; the error test shows it is kept on failure.
        assertEquals("", vm.submitQuestionText)

        vm.refreshAskedQuestions()
        awaitMain { ids(vm.askedQuestionsState.value)?.size == 1 }
        val own = (vm.askedQuestionsState.value as QuestionsUiState.Success).entities.single()
        // The user's own anonymous question comes back unapproved in the asked list.
        assertTrue(own.anonymous && !own.approved)
        qna.backend.approve(own.id)
        // Selecting the asked tab after approval refreshes the list and shows the approved
        // snackbar; dismissing it resets the state to idle.
        vm.onTabSelected(0)
        awaitMain { vm.snackBarState.value == SnackBarQuestionResultUiState.QnaApprovedQuestionSuccessState }
        vm.dismissSnackBar()
        assertEquals(SnackBarQuestionResultUiState.QnaQuestionIdleState, vm.snackBarState.value)
    }

    @Test
    fun submittingEndsInErrorWhenTheServerRefuses() {
        val vm = viewModel()
        vm.submitQuestionText = "Hi?"
        // The server refuses this submission, so the state ends in Error and the draft text is
        // kept.
        vm.submitQuestion("Hi?", anonymous = false)
        awaitMain { vm.submitQuestionState.value == SubmitQuestionState.ErrorState }
        assertEquals("Hi?", vm.submitQuestionText)

        // A second backend with submission turned off refuses even a longer question.
        qna.server.stop()
        qna = QnaTestBackend(enableQuestionSubmission = false)
        val closed = viewModel()
        closed.submitQuestion("A long enough question?", anonymous = false)
        awaitMain { closed.submitQuestionState.value == SubmitQuestionState.ErrorState }
    }
}
