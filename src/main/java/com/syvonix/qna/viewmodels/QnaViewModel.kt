/*
 * Reads its arguments once, loads both question lists at construction and publishes each list, its
 * vote counts, the user's likes, the filter, the snackbar and the submission as StateFlows. Both
 * lists go through load, which also reconciles likes and detects approvals, while votes patch
 * likes and counts in place without a reload. Network work runs on the injected dispatcher. The
 * submit sheet reports back through a fragment result, which becomes snackbar state and an
 * asked-list refresh.
 */
package com.syvonix.qna.viewmodels

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syvonix.qna.fragments.startSubmitQuestionFragment
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.theme.QnaColors
import com.syvonix.qna.theme.toUiModel
import com.syvonix.qna.usecases.QuestionsUiState
import com.syvonix.qna.usecases.SearchQuestionsUseCase
import com.syvonix.qna.usecases.SubmitQuestionUseCase
import com.syvonix.qna.usecases.VoteQuestionsUseCase
import com.syvonix.qna.usecases.VoteUiState
import com.syvonix.restmanager.token.TokenManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Q&A sheet's and the submit sheet's state. Its arguments (see [arguments]) come from the fragment:
 * the two tokens, the session's Q&A settings, the palette and the question to scroll to.
 */
@HiltViewModel
class QnaViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val searchQuestionsUseCase: SearchQuestionsUseCase,
    private val voteQuestionsUseCase: VoteQuestionsUseCase,
    private val submitQuestionUseCase: SubmitQuestionUseCase,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Missing tokens read as empty; init stores them only when the user token is present.
     */
    private val eventAccessToken: String = savedStateHandle[ARG_EVENT_ACCESS_TOKEN] ?: ""
    private val userAccessToken: String = savedStateHandle[ARG_USER_ACCESS_TOKEN] ?: ""
    private val colors: QnaColors = savedStateHandle[ARG_COLORS] ?: QnaColors("", "", "")

    /**
     * Required: arguments() always puts it, and a bundle without it fails here with a
     * NullPointerException.
     */
    val qnaSessionDetails: QnaSessionDetailsUiModel = savedStateHandle[ARG_SESSION_DETAILS]!!
    val qnaColors = colors.toUiModel()
    val qnaScrolledQuestionId: String = savedStateHandle[ARG_QUESTION_ID] ?: ""

    private val _askedQuestionsState = MutableStateFlow<QuestionsUiState>(QuestionsUiState.Loading)
    val askedQuestionsState: StateFlow<QuestionsUiState> = _askedQuestionsState
    private val _answeredQuestionsState = MutableStateFlow<QuestionsUiState>(QuestionsUiState.Loading)
    val answeredQuestionsState: StateFlow<QuestionsUiState> = _answeredQuestionsState
    private val _snackBarState = MutableStateFlow<SnackBarQuestionResultUiState>(SnackBarQuestionResultUiState.QnaQuestionIdleState)
    val snackBarState: StateFlow<SnackBarQuestionResultUiState> = _snackBarState
    private val _questionFiltersState = MutableStateFlow(QuestionFilters.RecentlyAsked)
    val questionFiltersState: StateFlow<QuestionFilters> = _questionFiltersState
    /**
     * Ids of the questions the user likes, across both lists; rebuilt on each load and patched by
     * votes.
     */
    private val _userLikesState = MutableStateFlow(emptySet<String>())
    val userLikesState: StateFlow<Set<String>> = _userLikesState
    /**
     * Vote counts per question id as display strings, one map per list, so a vote updates only the
     * lists that hold the question.
     */
    private val _askedVotesCountState = MutableStateFlow(emptyMap<String, String>())
    val askedVotesCountState: StateFlow<Map<String, String>> = _askedVotesCountState
    private val _answeredVotesCountState = MutableStateFlow(emptyMap<String, String>())
    val answeredVotesCountState: StateFlow<Map<String, String>> = _answeredVotesCountState
    private val _submitQuestionState = MutableStateFlow<SubmitQuestionState>(SubmitQuestionState.IdleState)
    val submitQuestionState: StateFlow<SubmitQuestionState> = _submitQuestionState

    /** The draft of the question, kept between openings of the submit sheet until it is sent. */
    var submitQuestionText: String
        get() = draft
        set(value) { draft = value }

    // The user's own questions still waiting for the moderator; the approved snackbar shows when one is approved.
    private var openQuestionIds = emptySet<String>()
    /**
     * The running load for each list, kept so that a newer refresh can cancel it.
     */
    private var askedJob: Job? = null
    private var answeredJob: Job? = null

    init {
        if (userAccessToken.isNotEmpty()) TokenManager.saveTokens(eventAccessToken, userAccessToken)
        refreshAskedQuestions()
        refreshAnsweredQuestions()
    }

    /**
     * Cancelling the previous load first stops an older, slower reply from overwriting a newer
     * one, for example after a filter change.
     */
    fun refreshAskedQuestions() {
        askedJob?.cancel()
        askedJob = load(_askedQuestionsState, _askedVotesCountState) {
            searchQuestionsUseCase.getAskedQuestions(qnaSessionDetails.id, _questionFiltersState.value)
        }
    }

    fun refreshAnsweredQuestions() {
        answeredJob?.cancel()
        answeredJob = load(_answeredQuestionsState, _answeredVotesCountState) {
            searchQuestionsUseCase.getAnsweredQuestions(qnaSessionDetails.id)
        }
    }

    private fun load(
        state: MutableStateFlow<QuestionsUiState>,
        votes: MutableStateFlow<Map<String, String>>,
        search: suspend () -> QuestionsUiState
    ) = viewModelScope.launch {
        // A list already shown stays visible during a refresh; Loading is shown only when nothing
        // has loaded yet or the last load failed.
        if (state.value !is QuestionsUiState.Success) state.value = QuestionsUiState.Loading
        val result = withContext(ioDispatcher) { search() }
        if (result is QuestionsUiState.Success) {
            val questions = result.entities
            // The counts are replaced wholesale, so questions that have left the list lose their
            // entries.
            votes.value = questions.associate { it.id to it.votes.toString() }
            // Drops the loaded ids, then adds those the server marks as voted, keeping likes from
            // the other list: likes {a, b} and a load of a (not voted) and c (voted) give {b, c}.
            _userLikesState.value = _userLikesState.value - questions.map { it.id }.toSet() +
                questions.filter { it.voted }.map { it.id }
            // Checked before openQuestionIds is updated: a question seen unapproved in an earlier
            // load and approved now shows the approved snackbar. The first load never does,
            // because the set starts empty.
            if (questions.any { it.approved && it.id in openQuestionIds }) {
                _snackBarState.value = SnackBarQuestionResultUiState.QnaApprovedQuestionSuccessState
            }
            // Approved ids leave the set and unapproved ones join it, so each approval is reported
            // once.
            openQuestionIds = openQuestionIds - questions.filter { it.approved }.map { it.id }.toSet() +
                questions.filter { !it.approved }.map { it.id }
        }
        // Written last, so the list appears with its likes and counts already in place; an Error
        // result leaves likes, counts and open ids untouched.
        state.value = result
    }

    /**
     * The filter is set before the refresh, because the refresh reads it to choose the sort.
     */
    fun setQuestionFilter(questionFilter: QuestionFilters) {
        _questionFiltersState.value = questionFilter
        refreshAskedQuestions()
    }

    /** Tab 0 is the asked questions, tab 1 the answered ones: the selected tab's list is loaded again. */
    fun onTabSelected(tab: Int) {
        if (tab == 0) refreshAskedQuestions() else refreshAnsweredQuestions()
    }

    /** Likes the question, or takes the like back when the user already likes it. */
    fun onQuestionVote(questionId: String) {
        viewModelScope.launch {
            // The direction comes from the local like set at launch; the server's voted flag then
            // decides the new like state.
            val liked = questionId in _userLikesState.value
            val result = withContext(ioDispatcher) {
                if (liked) voteQuestionsUseCase.downVoteQuestion(questionId) else voteQuestionsUseCase.upVoteQuestion(questionId)
            }
            if (result is VoteUiState.Success) {
                _userLikesState.value = if (result.voted) _userLikesState.value + questionId else _userLikesState.value - questionId
                for (votes in listOf(_askedVotesCountState, _answeredVotesCountState)) {
                    // Only lists that already hold the question get the server's count, so a vote
                    // never adds an entry to a list that lacks it; an Error changes nothing.
                    if (questionId in votes.value) votes.value = votes.value + (questionId to result.votes.toString())
                }
            }
        }
    }

    fun submitQuestion(text: String, anonymous: Boolean) {
        // Set before the launch so the sheet shows the submitting state at once.
        _submitQuestionState.value = SubmitQuestionState.SubmittingState
        viewModelScope.launch {
            val sent = withContext(ioDispatcher) {
                submitQuestionUseCase.submitQuestion(qnaSessionDetails.id, text, anonymous)
            }
            // The draft is cleared only after a successful send; a failed send keeps it for the
            // retry.
            if (sent) draft = ""
            _submitQuestionState.value = if (sent) SubmitQuestionState.SuccessState else SubmitQuestionState.ErrorState
        }
    }

    fun dismissSnackBar() {
        _snackBarState.value = SnackBarQuestionResultUiState.QnaQuestionIdleState
    }

    /** Opens the submit sheet over the Q&A sheet; its result shows as a snackbar here. */
    fun openAskQuestionScreen(activity: AppCompatActivity) {
        // Registered on every opening, with the activity as lifecycle owner; a newer listener for
        // the same key replaces the older one.
        activity.supportFragmentManager.setFragmentResultListener(SUBMIT_QUESTION_REQUEST_KEY, activity) { _, bundle ->
            when (bundle.getString(SUBMIT_QUESTION_STATE_KEY)) {
                SUBMIT_QUESTION_SUCCESS -> {
                    _snackBarState.value = SnackBarQuestionResultUiState.QnaSendQuestionSuccessState
                    // The asked list includes the user's own open questions, so it is reloaded.
                    refreshAskedQuestions()
                }
                SUBMIT_QUESTION_ERROR -> _snackBarState.value = SnackBarQuestionResultUiState.QnaSendQuestionErrorState
            }
        }
        startSubmitQuestionFragment(activity.supportFragmentManager, eventAccessToken, userAccessToken, qnaSessionDetails, colors)
    }

    /** The send error's "try again": the submit sheet opens again with the draft. */
    fun retrySendQuestion(activity: AppCompatActivity) {
        dismissSnackBar()
        openAskQuestionScreen(activity)
    }

    fun closeQna(dialog: Dialog?) {
        dialog?.dismiss()
    }

    companion object {
        /**
         * Argument keys written by arguments() and read by the SavedStateHandle above; both sides
         * must use the same names.
         */
        const val ARG_EVENT_ACCESS_TOKEN = "qna_event_access_token"
        const val ARG_USER_ACCESS_TOKEN = "qna_user_access_token"
        const val ARG_SESSION_DETAILS = "qna_session_details"
        const val ARG_COLORS = "qna_colors"
        const val ARG_QUESTION_ID = "qna_question_id"

        // The submit sheet's fragment result, as SyvonixQnaReactNativeManager reads it.
        const val SUBMIT_QUESTION_REQUEST_KEY = "submit_question_request_key"
        const val SUBMIT_QUESTION_STATE_KEY = "submit_question_state_key"
        const val SUBMIT_QUESTION_SUCCESS = "submit_question_success_key"
        const val SUBMIT_QUESTION_ERROR = "submit_question_error_key"

        /**
         * Held in the companion, so the draft is shared by every QnaViewModel in the process and
         * outlives a cleared view model, but not the process.
         */
        private var draft = ""

        /** The fragments' arguments, read back by the view model's SavedStateHandle. */
        fun arguments(
            eventAccessToken: String,
            userAccessToken: String,
            qnaSessionDetails: QnaSessionDetailsUiModel,
            qnaColors: QnaColors,
            questionId: String = ""
        ) = Bundle().apply {
            putString(ARG_EVENT_ACCESS_TOKEN, eventAccessToken)
            putString(ARG_USER_ACCESS_TOKEN, userAccessToken)
            putParcelable(ARG_SESSION_DETAILS, qnaSessionDetails)
            putParcelable(ARG_COLORS, qnaColors)
            putString(ARG_QUESTION_ID, questionId)
        }
    }
}
