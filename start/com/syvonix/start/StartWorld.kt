/*
 * Seeds everything the app reads before it runs. One RestServer is started that carries both the
 * Q&A and the attendee routes, and RestClient is pointed at it. The Q&A session gets one answered
 * question, three open ones and eight older ones. Chat data is then written into the app's
 * StreamChat store through separate ChatClient instances for Ada and Grace. As a result, ME sees a
 * Keynote session channel and a direct conversation. The instance must exist before the app's
 * first REST call, since RestClient.baseUrl is only set here.
 */
package com.syvonix.start

import com.syvonix.chat.stream.StreamChat
import com.syvonix.restmanager.RestClient
import com.syvonix.stubs.server.AttendeesBackend
import com.syvonix.stubs.server.QnaBackend
import com.syvonix.stubs.server.RestServer
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User

/**
 * What the app talks to when it starts here: the REST stand-in on 127.0.0.1 (a Q&A session with questions,
 * the event's attendees) and, in the chat stand-in's store, other attendees with a session channel and a 1:1
 * conversation with the app's user ME ("mia").
 */
class StartWorld(streamChat: StreamChat) {
    val qna = QnaBackend()
    val attendees = AttendeesBackend()
    /**
     * Both backends install their routes on the same server, which start() launches and returns.
     */
    val server: RestServer = attendees.install(qna.install(RestServer())).start()
    val qnaSettings = QnaBackend.Settings("qna-1", 42, true, true, "Grace Hopper")

    init {
        RestClient.baseUrl = server.baseUrl
        // The event id 7 is passed as the string "7", with session s1.
        qna.addSession(EVENT_ID.toString(), "s1", qnaSettings)
        qna.addUser(ME, QnaBackend.Profile("Mia Mayer", "Designer", "Syvonix", ""))
        qna.addUser("ada", QnaBackend.Profile("Ada Lovelace", "Engineer", "Analytical", ""))
        // The answered question is 50 minutes old, so it is the oldest of the four named
        // questions.
        qna.answer(qna.addQuestion("qna-1", "ada", "Will the slides be shared after the talk?", created = minutesAgo(50)),
            "Yes, by e-mail tomorrow.")
        qna.addQuestion("qna-1", "ada", "How does the engine handle loops?", created = minutesAgo(20))
        qna.addQuestion("qna-1", "ada", "Is there a recording of the keynote?", anonymous = true, created = minutesAgo(5))
        qna.addQuestion("qna-1", "ada", "Where is the workshop room?", created = minutesAgo(1))
        (1..8).forEach { qna.addQuestion("qna-1", "ada", "Earlier question $it?", created = minutesAgo(60L + it)) }
        // The attendee ids 1 and 3 match the chat user ids given to Ada and Grace below.
        listOf(Triple(1, "Ada", "Lovelace"), Triple(2, "Alan", "Turing"), Triple(3, "Grace", "Hopper")).forEach { (id, first, last) ->
            attendees.addAttendee(AttendeesBackend.Attendee(id, EVENT_ID, id, "", first, last, "Analytical", "Engineer", "UK", "attendee"))
        }

        val store = streamChat.client.store
        // Each ChatClient is built on the app's own store, so the channels and messages Ada and
        // Grace create are visible to ME's client.
        val ada = ChatClient(store).apply { connectUser(user("1", "Ada Lovelace"), "token-ada").execute() }
        val grace = ChatClient(store).apply { connectUser(user("3", "Grace Hopper"), "token-grace").execute() }
        // ME is only upserted into the store, not connected here; the app connects this user
        // itself during init-chat.
        store.upsertUser(user(ME, "Mia Mayer"))
        // Grace creates the channel with Ada and ME as members and lists herself, user 3, under
        // hosts.
        grace.createChannel("session", SESSION_CHANNEL, listOf("1", ME), mapOf("name" to "Keynote", "hosts" to listOf("3"))).execute()
        grace.channel("session", SESSION_CHANNEL).sendMessage(Message(text = "Welcome to the keynote chat!")).execute()
        ada.channel("session", SESSION_CHANNEL).sendMessage(Message(text = "Glad to be here.")).execute()
        // The messaging channel is created with an empty id, and the cid of the returned channel
        // is then used to send the message.
        val conversation = ada.createChannel("messaging", "", listOf(ME), emptyMap()).execute().data()
        ada.channel(conversation.cid).sendMessage(Message(text = "Shall we meet after the keynote?")).execute()
    }

    private fun user(id: String, name: String) =
        User(id = id, name = name, extraData = mutableMapOf("photoUrl" to "", "title" to "Engineer", "company" to "Analytical"))

    /**
     * In milliseconds: 5 minutes gives the current time minus 300,000.
     */
    private fun minutesAgo(minutes: Long) = System.currentTimeMillis() - minutes * 60_000

    companion object {
        const val ME = "mia"
        const val EVENT_ID = 7
        const val SESSION_CHANNEL = "keynote"
    }
}
