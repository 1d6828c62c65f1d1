// Stand-in for the Q&A side of the app's REST backend (not rebuilt): an in-memory store of sessions' Q&A settings,
// questions (author or anonymous, created, approved, answered) and votes per user, served on a RestServer.
// Moderation (approve, answer) is done by calling this class.
package com.syvonix.stubs.server

import com.syvonix.stubs.server.RestServer.Reply
import java.util.concurrent.atomic.AtomicLong

class QnaBackend {

    data class Settings(val id: String, val sessionId: Long, val enableVote: Boolean,
                        val enableQuestionSubmission: Boolean, val moderatorName: String)

    data class Profile(val fullName: String, val title: String, val company: String, val photoURL: String)

    private class Question(val id: String, val qnaId: String, val author: String, val text: String, val anonymous: Boolean,
                           val created: Long, var approved: Boolean, var answerText: String? = null,
                           var answeredAt: Long? = null, val votes: MutableSet<String> = mutableSetOf())

    private class NewQuestion(val text: String?, val anonymous: Boolean)

    private val sessions = mutableMapOf<String, Settings>()   // by "eventId/qnaSessionId"
    private val users = mutableMapOf<String, Profile>()       // by token
    private val questions = linkedMapOf<String, Question>()
    private val ids = AtomicLong()

    @Synchronized
    fun addSession(eventId: String, qnaSessionId: String, settings: Settings) {
        sessions["$eventId/$qnaSessionId"] = settings
    }

    @Synchronized
    fun addUser(token: String, profile: Profile) {
        users[token] = profile
    }

    @Synchronized
    fun addQuestion(qnaId: String, author: String, text: String, anonymous: Boolean = false,
                    created: Long = System.currentTimeMillis(), approved: Boolean = true): String {
        val id = "q${ids.incrementAndGet()}"
        questions[id] = Question(id, qnaId, author, text, anonymous, created, approved)
        return id
    }

    @Synchronized
    fun approve(questionId: String) {
        questions.getValue(questionId).approved = true
    }

    @Synchronized
    fun answer(questionId: String, text: String, at: Long = System.currentTimeMillis()) {
        questions.getValue(questionId).apply { approved = true; answerText = text; answeredAt = at }
    }

    fun install(server: RestServer): RestServer = server.apply {
        route("GET", "/api/events/{eventId}/sessions/{sessionId}/qna") { r ->
            synchronized(this@QnaBackend) { sessions["${r.params[0]}/${r.params[1]}"] }?.let { Reply(200, it) } ?: Reply(404)
        }
        route("GET", "/api/qna/{qnaId}/questions") { r -> synchronized(this@QnaBackend) { search(r) } }
        route("POST", "/api/qna/{qnaId}/questions") { r ->
            synchronized(this@QnaBackend) { submit(r, gson.fromJson(r.body, NewQuestion::class.java)) }
        }
        route("POST", "/api/questions/{questionId}/votes") { r -> synchronized(this@QnaBackend) { vote(r, true) } }
        route("DELETE", "/api/questions/{questionId}/votes") { r -> synchronized(this@QnaBackend) { vote(r, false) } }
    }

    private fun settings(qnaId: String) = sessions.values.firstOrNull { it.id == qnaId }

    private fun search(r: RestServer.Request): Reply {
        val status = r.query["status"] ?: "approved"
        val found = questions.values.filter { q ->
            q.qnaId == r.params[0] && when (status) {
                "asked" -> (q.approved && q.answerText == null) || (!q.approved && q.author == r.user)
                "answered" -> q.approved && q.answerText != null
                else -> q.approved
            }
        }
        val sorted = when (r.query["sort"]) {
            "votes" -> found.sortedWith(compareByDescending<Question> { it.votes.size }.thenByDescending { it.created })
            "answered" -> found.sortedByDescending { it.answeredAt }
            else -> found.sortedByDescending { it.created }
        }
        val size = r.query["size"]?.toInt() ?: sorted.size
        return Reply(200, sorted.take(size).map { dto(it, r.user) })
    }

    private fun submit(r: RestServer.Request, new: NewQuestion): Reply {
        val settings = settings(r.params[0]) ?: return Reply(404)
        val text = new.text?.trim() ?: ""
        if (!settings.enableQuestionSubmission || r.user.isEmpty()) return Reply(403)
        if (text.length !in 5..300) return Reply(400)
        val id = addQuestion(r.params[0], r.user, text, new.anonymous, approved = false)
        return Reply(201, dto(questions.getValue(id), r.user))
    }

    private fun vote(r: RestServer.Request, up: Boolean): Reply {
        val q = questions[r.params[0]] ?: return Reply(404)
        if (settings(q.qnaId)?.enableVote != true || r.user.isEmpty()) return Reply(403)
        if (up) q.votes += r.user else q.votes -= r.user
        return Reply(200, mapOf("questionId" to q.id, "votes" to q.votes.size, "voted" to (r.user in q.votes)))
    }

    private fun dto(q: Question, user: String): Map<String, Any?> {
        val author = users[q.author].takeUnless { q.anonymous }
        return mapOf(
            "id" to q.id, "text" to q.text, "anonymous" to q.anonymous,
            "fullName" to author?.fullName, "title" to author?.title, "company" to author?.company, "photoURL" to author?.photoURL,
            "created" to q.created, "approved" to q.approved, "answerText" to q.answerText, "answeredAt" to q.answeredAt,
            "votes" to q.votes.size, "voted" to (user in q.votes)
        )
    }
}
