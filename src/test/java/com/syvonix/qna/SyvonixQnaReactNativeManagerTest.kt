/*
 * Tests the React Native Q&A manager, built by hand from the real use cases, a 100 ms polling
 * strategy and an analytics reporter that writes into a sink. It covers init storing tokens and
 * reporting, calls failing before init, session details without init, polling until it is stopped,
 * the newest approved questions, and votes. Callbacks come from other threads, so results go into
 * thread-safe lists and the test waits for them with awaitMain.
 */
package com.syvonix.qna

import com.syvonix.analytics.hilt.AnalyticsReporterModule
import com.syvonix.qna.hilt.modules.AppModule
import com.syvonix.qna.managers.SyvonixQnaReactNativeManager
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.reporters.QnaReporter
import com.syvonix.qna.usecases.QnaBySessionUseCase
import com.syvonix.qna.usecases.QuestionsUiState
import com.syvonix.qna.usecases.SearchQuestionsUseCase
import com.syvonix.qna.usecases.VoteQuestionsUseCase
import com.syvonix.qna.usecases.VoteUiState
import com.syvonix.qna.util.PollingCoroutineStrategy
import com.syvonix.restmanager.token.TokenManager
import com.syvonix.stubs.analytics.AnalyticsSink
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyvonixQnaReactNativeManagerTest {

    private val qna = QnaTestBackend()
    private val sink = AnalyticsSink()
    private val manager = SyvonixQnaReactNativeManager(
        SearchQuestionsUseCase(qna.api, qna.mapper),
        VoteQuestionsUseCase(qna.api),
        QnaBySessionUseCase(qna.api),
        PollingCoroutineStrategy().apply { intervalMillis = 100 },
        AppModule.provideIoDispatcher()
    ).apply { reporter = QnaReporter(AnalyticsReporterModule.provideAnalyticsReporter(sink)) }

    @After
    fun tearDown() = qna.server.stop()

    /**
     * Initialises with the backend's event token, user-a and a main colour.
     */
    private fun init() = manager.initQnaManager("event-token", "user-a", qna.details, mapOf("mainColor" to "#FF0000"))

    /**
     * An unchecked cast, so any state other than Success fails the test.
     */
    private fun ids(state: QuestionsUiState?) = (state as QuestionsUiState.Success).entities.map { it.id }

    @Test
    fun initSavesTokensAndReportsContextAndPageView() {
        manager.initQnaManager("event-2", "user-2", qna.details, emptyMap())

        // The event token is stored as the refresh token and the user id as the access token.
        assertEquals("event-2", TokenManager.getTokenBundle()!!.refreshToken)
        assertEquals("user-2", TokenManager.getTokenBundle()!!.accessToken)
        // Init emits exactly one analytics event: a page view carrying the session id as a string
        // and the session phase.
        val event = sink.events.single()
        assertEquals("page_view" to "qna_rn_manager", event.type to event.name)
        assertEquals(mapOf("id" to "42"), event.contexts["session"])
        assertEquals(mapOf("sessionPhase" to "SESSION_RING"), event.contexts["page_view"])
    }

    @Test
    fun everyCallButSessionDetailsThrowsBeforeInit() {
        val calls = listOf<() -> Unit>(
            { manager.startPollingPostedQuestions {} },
            { manager.getQuestionsByCreatedTime(3) {} },
            { manager.upVoteQuestion("q1") {} },
            { manager.downVoteQuestion("q1") {} }
        )
        // Before init, each of these four calls throws ExceptionInInitializerError.
        calls.forEach { assertThrows(ExceptionInInitializerError::class.java) { it() } }
    }

    @Test
    fun sessionDetailsComeFromTheServerWithoutInit() {
        val results = CopyOnWriteArrayList<Any?>()
        // An unknown session gives null, recorded as none; the results are compared as a set
        // because the two calls can finish in either order.
        manager.getQnaSessionDetails("event-token", "user-a", "ev1", "s1") { results += it }
        manager.getQnaSessionDetails("event-token", "user-a", "ev1", "unknown") { results += it ?: "none" }
        awaitMain { results.size == 2 }

        assertEquals(setOf<Any?>(qna.details, "none"), results.toSet())
    }

    @Test
    fun pollingDeliversApprovedQuestionsUntilStopped() {
        qna.backend.addQuestion("qna-1", "user-b", "First question?")
        val waiting = qna.backend.addQuestion("qna-1", "user-b", "Not yet approved?", approved = false)
        init()
        val seen = CopyOnWriteArrayList<QuestionsUiState>()
        manager.startPollingPostedQuestions { seen += it }
        awaitMain { seen.isNotEmpty() }
        // Only approved questions are delivered: the first poll has just q1, and the waiting
        // question shows up only after it is approved.
        assertEquals(listOf("q1"), ids(seen.last()))

        qna.backend.approve(waiting)
        awaitMain { ids(seen.last()).size == 2 }
        manager.onStopPolling()
        // Gives any poll already in flight time to finish before the count is taken.
        Thread.sleep(100)
        val count = seen.size
        qna.backend.addQuestion("qna-1", "user-b", "After the stop?")
        // One second of main-looper time would cover about ten polls at 100 ms, and none of them
        // may deliver anything.
        runMainFor(millis = 1_000)

        assertEquals(count, seen.size)
    }

    @Test
    fun questionsByCreatedTimeAreTheNewestApprovedOnes() {
        qna.backend.addQuestion("qna-1", "user-b", "Oldest question", created = qna.minutesAgo(30))
        val newest = qna.backend.addQuestion("qna-1", "user-a", "Newest question", created = qna.minutesAgo(1))
        val middle = qna.backend.addQuestion("qna-1", "user-b", "Middle question", created = qna.minutesAgo(5), anonymous = true)
        qna.backend.addQuestion("qna-1", "user-b", "Waiting question", approved = false)
        init()
        var result: QuestionsUiState? = null
        // Asks for 2: the two newest approved questions, newest first, with relative times; the
        // oldest and the unapproved question are left out.
        manager.getQuestionsByCreatedTime(2) { result = it }
        awaitMain { result != null }

        val questions = (result as QuestionsUiState.Success).entities
        assertEquals(listOf(newest, middle), questions.map { it.id })
        assertEquals(listOf("1 minute ago", "5 minutes ago"), questions.map { it.created })
        // The anonymous question's author name is empty.
        assertEquals(listOf("Ada Lovelace", ""), questions.map { it.fullName })
    }

    @Test
    fun votesAreStoredPerUserAndComeBack() {
        val q = qna.backend.addQuestion("qna-1", "user-b", "Vote for me?")
        init()
        val results = CopyOnWriteArrayList<VoteUiState>()
        // Each vote waits for its own callback, so the results keep the order of the calls.
        fun vote(up: Boolean) {
            val before = results.size
            if (up) manager.upVoteQuestion(q) { results += it } else manager.downVoteQuestion(q) { results += it }
            awaitMain { results.size > before }
        }

        vote(up = true)
        // Saving user-b as the user makes the next vote come from a second voter, so the count
        // reaches 2; user-b's down vote then brings it back to 1.
        TokenManager.saveTokens("event-token", "user-b")
        vote(up = true)
        vote(up = false)
        // A vote on an unknown id calls back with Error.
        manager.upVoteQuestion("missing") { results += it }
        awaitMain { results.size == 4 }

        assertEquals(
            listOf(VoteUiState.Success(q, 1, true), VoteUiState.Success(q, 2, true), VoteUiState.Success(q, 1, false), VoteUiState.Error),
            results.toList()
        )
        // Every vote, the failed one included, is reported as a qna_like event.
        assertEquals(4, sink.events.count { it.name == "qna_like" && it.data["questionId"] in setOf(q, "missing") })
    }
}
