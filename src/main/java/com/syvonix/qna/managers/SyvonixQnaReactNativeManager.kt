/*
 * Exposes Q&A operations (session lookup, polling for approved questions, recent questions, voting
 * and two dialogs) that report results through listener callbacks. initQnaManager saves tokens
 * globally, stores the session details and colour palette, sends analytics and sets the
 * initialized flag. Every public method except getQnaSessionDetails calls checkInitException
 * first. Network work is launched on a Main-dispatched scope, then switched to ioDispatcher, so
 * listeners are called from the IO context. onStopPolling cancels every running child of that
 * scope, and the dialog methods register fragment result listeners before starting fragments with
 * the stored tokens and colours.
 */
package com.syvonix.qna.managers

import androidx.appcompat.app.AppCompatActivity
import com.syvonix.qna.fragments.startQnaBottomSheetDialogFragment
import com.syvonix.qna.fragments.startSubmitQuestionFragment
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.reporters.QnaReporter
import com.syvonix.qna.theme.QnaColors
import com.syvonix.qna.usecases.QnaBySessionUseCase
import com.syvonix.qna.usecases.QuestionsUiState
import com.syvonix.qna.usecases.SearchQuestionsUseCase
import com.syvonix.qna.usecases.VoteQuestionsUseCase
import com.syvonix.qna.util.PollingCoroutineStrategy
import com.syvonix.qna.viewmodels.QnaViewModel
import com.syvonix.restmanager.token.TokenManager
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The use cases, polling strategy and dispatcher arrive through the constructor, while reporter is
 * field-injected and must be set before initQnaManager runs.
 */
class SyvonixQnaReactNativeManager @Inject constructor(
    private val searchQuestionsUseCase: SearchQuestionsUseCase,
    private val voteQuestionsUseCase: VoteQuestionsUseCase,
    private val qnaBySessionUseCase: QnaBySessionUseCase,
    private val pollingStrategy: PollingCoroutineStrategy,
    private val ioDispatcher: CoroutineDispatcher
) : SyvonixQnaManager {

    /**
     * Set by startPollingPostedQuestions and cleared by onStopPolling; while it is null, poll
     * results still go into _postedQuestionsState but reach no listener.
     */
    private var qnaPostedQuestionsListener: QnaPostedQuestionsListener? = null
    /**
     * Reading this before initQnaManager throws UninitializedPropertyAccessException, and only the
     * keys mainColor, buttonTextColor and mainColorLighten are read.
     */
    private lateinit var colorsPalette: Map<String, String>
    /**
     * Only ever set to true, so one initQnaManager call unlocks every guarded method for the
     * manager's lifetime.
     */
    private var isInitialized = AtomicBoolean(false)
    /**
     * cancelChildren in onStopPolling cancels only the children, so this Job stays active and
     * later launches on the scope still run.
     */
    private var scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Starts as Loading and, in this class, is written only by checkForApprovedQuestions with each
     * poll's latest result.
     */
    private val _postedQuestionsState = MutableStateFlow<QuestionsUiState>(QuestionsUiState.Loading)

    private lateinit var qnaSessionDetails: QnaSessionDetailsUiModel

    @Inject
    lateinit var reporter: QnaReporter

    override fun initQnaManager(
        refreshToken: String,
        accessToken: String,
        qnaSessionDetails: QnaSessionDetailsUiModel,
        colorsPalette: Map<String, String>
    ) {

        // Tokens go into the global TokenManager, where the dialog methods later read them back
        // from getTokenBundle.
        TokenManager.saveTokens(refreshToken, accessToken)
        this.qnaSessionDetails = qnaSessionDetails
        this.colorsPalette = colorsPalette
        // initAnalytics reads qnaSessionDetails, so it has to come after the assignment above.
        initAnalytics()

        // Setting the flag last means checkInitException passes only after the fields above have
        // been assigned.
        this.isInitialized.getAndSet(true)
    }

    private fun initAnalytics() {
        // Analytics here use sessionId, while the reports in the other methods pass
        // qnaSessionDetails.id.
        reporter.addSessionContextEntity(sessionIdOrEventId = qnaSessionDetails.sessionId.toString())
        reporter.addPageViewContextEntity(sessionPhase = "SESSION_RING")
        reporter.reportSessionRNManagerPageView(sessionIdOrEventId = qnaSessionDetails.sessionId.toString())
    }

    /**
     * Has no init check, so it can run before initQnaManager, and it overwrites the saved tokens.
     */
    override fun getQnaSessionDetails(refreshToken: String, accessToken: String,
                                      eventId: String, qnaSessionId: String, qnaSessionDetailsListener: QnaSessionDetailsListener) {
        TokenManager.saveTokens(refreshToken, accessToken)

        scope.launch {
            withContext(ioDispatcher) {
                val sessionDetails = qnaBySessionUseCase.getQnaSessionDetails(eventId, qnaSessionId)
                // The listener is called on ioDispatcher, not on the main thread.
                qnaSessionDetailsListener.onQnaSessionDetails(sessionDetails)
            }
        }
    }

    private fun checkInitException() {
        if (!this.isInitialized.get()) {
            // ExceptionInInitializerError is an Error, so a caller's catch of Exception will not
            // intercept it.
            throw ExceptionInInitializerError("you must call initQnaManager() prior to that call")
        }
    }

    /**
     * A second call replaces the previous listener, and polling is handed to pollingStrategy on
     * the shared scope.
     */
    override fun startPollingPostedQuestions(qnaPostedQuestionsListener: QnaPostedQuestionsListener) {
        checkInitException()
        this.qnaPostedQuestionsListener = qnaPostedQuestionsListener
        pollingStrategy.startJob(scope) {
            checkForApprovedQuestions()
        }
    }

    /**
     * Each polling tick launches its own coroutine, which stores the result in the state flow
     * before notifying the listener.
     */
    private fun checkForApprovedQuestions() {
        scope.launch {
            withContext(ioDispatcher) {
                val questionsState = searchQuestionsUseCase.getApprovedQuestions(qnaSessionDetails.id)
                _postedQuestionsState.value = questionsState
                // The listener may already have been cleared by onStopPolling by the time the
                // request returns.
                qnaPostedQuestionsListener?.onPostedQuestions(questionsState)
            }
        }
    }

    /**
     * searchQuestionNumber is passed straight to the use case together with the session's id.
     */
    override fun getQuestionsByCreatedTime(searchQuestionNumber: Int,
                                           qnaLastQuestionsListener: QnaLastQuestionsListener) {
        checkInitException()

        scope.launch {
            withContext(ioDispatcher) {
                val questions = searchQuestionsUseCase.getQuestionsByCreatedTime(
                    qnaSessionDetails.id,
                    searchQuestionNumber
                )
                qnaLastQuestionsListener.onLastQuestions(questions)
            }
        }
    }



    override fun downVoteQuestion(questionId: String, listener: QnaVoteQuestionListener) {
        checkInitException()

        scope.launch {
            withContext(ioDispatcher) {
                val voteResult = voteQuestionsUseCase.downVoteQuestion(questionId)
                listener.onVoteResult(voteResult)
            }
        }
        // Reported right after launching, before the vote result exists, so the event is sent
        // whatever the outcome.
        reporter.reportLikeRNManagerButtonClick(
            sessionIdOrEventId = qnaSessionDetails.id,
            questionId = questionId
        )
    }



    override fun upVoteQuestion(questionId: String, listener: QnaVoteQuestionListener) {
        checkInitException()

        scope.launch {
            withContext(ioDispatcher) {
                val voteResult = voteQuestionsUseCase.upVoteQuestion(questionId)
                listener.onVoteResult(voteResult)
            }
        }
        // Up-votes send the same like event as down-votes, so the two cannot be told apart in
        // analytics.
        reporter.reportLikeRNManagerButtonClick(
            sessionIdOrEventId = qnaSessionDetails.id,
            questionId = questionId
        )
    }

    override fun onStopPolling() {
        // Cancels every coroutine on the scope, including pending votes and lookups as well as
        // polling.
        this.scope.coroutineContext.cancelChildren()
        qnaPostedQuestionsListener = null
    }


    override fun startQnaBottomSheetDialogFragment(
        activity: AppCompatActivity,
        questionId: String,
        qnaDialogListener: QnaDialogListener
    ) {
        checkInitException()

        // An empty questionId is reported as the view-all page, and any other value as a card.
        reportQnaDialogAnalytics(questionId)

        // Registration is posted to the UI thread, while the fragment below is started on the
        // calling thread without waiting for it.
        activity.runOnUiThread {
            activity.supportFragmentManager.setFragmentResultListener(
                "qna_request_key",
                activity
            ) { _, bundle ->
                if (bundle.getString("qna_state_key") == "qna_state_dialog_closed") {
                    // Any other state value in the result bundle is ignored.
                    qnaDialogListener.onDialogClosed()
                }
            }
        }

        val supportFragmentManager = activity.supportFragmentManager
        // The stored refresh token is passed as the event access token, and with no token bundle
        // both values become empty strings.
        val eventAccessToken = TokenManager.getTokenBundle()?.refreshToken ?: ""
        val userAccessToken = TokenManager.getTokenBundle()?.accessToken ?: ""
        // A palette key that is missing becomes an empty colour string.
        val qnaColors = QnaColors(
            primaryColor = colorsPalette["mainColor"] ?: "",
            baseTextColor = colorsPalette["buttonTextColor"]?: "",
            lightPrimaryColor = colorsPalette["mainColorLighten"]?: ""
           )
        startQnaBottomSheetDialogFragment(supportFragmentManager, eventAccessToken, userAccessToken, qnaSessionDetails, qnaColors, questionId)

    }


    override fun showSubmitQuestionDialogFragment(
        activity: AppCompatActivity,
        submitQuestionListener: QnaSubmitQuestionListener
    ) {
        checkInitException()
        // Both events are reported before the dialog is shown, whether or not it actually opens.
        reporter.reportAskQuestionRNManagerButtonClick(sessionIdOrEventId = qnaSessionDetails.id)
        reporter.reportSubmitQuestionPageView(sessionDetails = qnaSessionDetails, sessionPhase = "SESSION_ENGAGEMENT_PANEL_BOTTOM")

        activity.runOnUiThread {
            activity.supportFragmentManager.setFragmentResultListener(
                QnaViewModel.SUBMIT_QUESTION_REQUEST_KEY,
                activity
            ) { _, bundle ->
                when (bundle.getString(QnaViewModel.SUBMIT_QUESTION_STATE_KEY)) {
                    // Bundles whose state is neither success nor error trigger no callback.
                    QnaViewModel.SUBMIT_QUESTION_SUCCESS -> {
                        submitQuestionListener.onSuccess()
                    }
                    QnaViewModel.SUBMIT_QUESTION_ERROR -> {
                        submitQuestionListener.onFail()
                    }
                }
            }
        }

        val supportFragmentManager = activity.supportFragmentManager
        val eventAccessToken = TokenManager.getTokenBundle()?.refreshToken ?: ""
        val userAccessToken = TokenManager.getTokenBundle()?.accessToken ?: ""
        val qnaColors = QnaColors(
            primaryColor = colorsPalette["mainColor"] ?: "",
            baseTextColor = colorsPalette["buttonTextColor"]?: "",
            lightPrimaryColor = colorsPalette["mainColorLighten"]?: ""
        )
        startSubmitQuestionFragment(supportFragmentManager, eventAccessToken, userAccessToken, qnaSessionDetails, qnaColors)
    }

    /**
     * For example, questionId "" sends the open-module click and the VIEW_ALL phase, while "q1"
     * sends the scrolling-question click and the CARD phase.
     */
    private fun reportQnaDialogAnalytics(questionId: String) {
        if (questionId.isEmpty()) {
            reporter.reportOpenQnaModuleRNManagerButtonClick(sessionIdOrEventId = qnaSessionDetails.id)
            reporter.reportQnaPageView(
                sessionDetails = qnaSessionDetails,
                sessionPhase = "VIEW_ALL"
            )
        } else {
            reporter.reportOpenQnaScrollingQuestionRNManagerButtonClick(sessionIdOrEventId = qnaSessionDetails.id)
            reporter.reportQnaPageView(
                sessionDetails = qnaSessionDetails,
                sessionPhase = "CARD"
            )
        }
    }



}
