package com.syvonix.qna

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.usecases.QuestionUiMapper
import com.syvonix.restmanager.RestClient
import com.syvonix.restmanager.api.QnaApi
import com.syvonix.restmanager.token.TokenManager
import com.syvonix.stubs.server.QnaBackend
import com.syvonix.stubs.server.RestServer
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The REST stand-in with one session's Q&A (event "ev1", Q&A session "s1") and the client pointed at it. */
class QnaTestBackend(enableQuestionSubmission: Boolean = true) {
    val backend = QnaBackend()
    val server = backend.install(RestServer()).start()
    val settings = QnaBackend.Settings("qna-1", 42, true, enableQuestionSubmission, "Moderator")
    val details = QnaSessionDetailsUiModel("qna-1", 42, true, enableQuestionSubmission, "Moderator")
    val context: Context = ApplicationProvider.getApplicationContext()
    val api: QnaApi
    val mapper = QuestionUiMapper(context)

    init {
        backend.addSession("ev1", "s1", settings)
        backend.addUser("user-a", QnaBackend.Profile("Ada Lovelace", "Engineer", "Analytical", "http://127.0.0.1/ada.png"))
        RestClient.baseUrl = server.baseUrl
        api = RestClient.create(QnaApi::class.java)
        TokenManager.init(context)
        TokenManager.saveTokens("event-token", "user-a")
    }

    fun minutesAgo(minutes: Long) = System.currentTimeMillis() - minutes * 60_000
}

/** Runs the main looper (advancing its clock) until [done] holds, for at most 5 s of real time. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

/** Runs the main looper through [millis] of its clock, in steps that leave the IO threads time to answer. */
fun runMainFor(millis: Long) = repeat((millis / 100).toInt()) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}
