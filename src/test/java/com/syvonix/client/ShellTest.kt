/*
 * Runs the whole app under Robolectric and drives it through the chat and Q&A native modules, the
 * way the JavaScript side calls them. It checks the activities, bottom sheets and emitted events
 * that follow. StartWorld wraps the injected chat client and a REST server. Each test gets its own
 * MainActivity and module references, and the server is stopped after every test. Helpers settle
 * pending work, build the next started activity, and read texts from a window or from the newest
 * dialog. Tests call initChat or initQna before the module calls that use them.
 */
package com.syvonix.client

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.WritableNativeMap
import com.syvonix.chat.activities.ChatActivity
import com.syvonix.chat.activities.ChatThreadActivity
import com.syvonix.chat.activities.SessionChannelsActivity
import com.syvonix.chat.activities.SessionChatActivity
import com.syvonix.chat.fragments.startReactionsBottomSheetDialogFragment
import com.syvonix.chat.viewmodel.session.SessionChatViewModel
import com.syvonix.client.chat.ChatManagerNativeModule
import com.syvonix.client.qna.QnaManagerNativeModule
import com.syvonix.restmanager.RestClient
import com.syvonix.restmanager.api.QnaApi
import com.syvonix.start.Screens
import com.syvonix.start.StartWorld
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app as the JS app drives it: native module calls open the activities and sheets over the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * Built from the chat client in the app's Hilt graph, so the data the test sets up is what the
     * app's screens read.
     */
    private val world = StartWorld(EntryPoints.get(app, ChatManagerNativeModule.ChatModuleEntryPoint::class.java).streamChat())
    /**
     * setup takes the activity through create, start and resume before any test code runs.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val chat = app.reactNativeHost.nativeModules["ChatManagerNativeModule"] as ChatManagerNativeModule
    private val qna = app.reactNativeHost.nativeModules["QnaManagerNativeModule"] as QnaManagerNativeModule
    /**
     * A getter, so each read returns the events emitted so far as name and payload pairs.
     */
    private val events get() = app.reactNativeHost.reactContext.emittedEvents

    @After
    fun stopServer() = world.server.stop()

    /**
     * Initialises chat as user ME with the given token; the empty-token test relies on that token
     * making the connection fail.
     */
    private fun initChat(token: String = "token-mia") {
        chat.initChatManager(StartWorld.ME, "Mia Mayer", "", "Designer", "Syvonix", token, "#3D6BE0", "help@syvonix.example", StartWorld.EVENT_ID)
        Screens.settle()
    }

    private fun initQna() {
        // The session details use the keys the JS side sends, with sessionId as an Int.
        val details = WritableNativeMap().apply {
            putString("id", "qna-1"); putInt("sessionId", 42); putBoolean("enableVote", true)
            putBoolean("enableQuestionSubmission", true); putString("moderatorName", "Grace Hopper")
        }
        qna.initQnaManager("event-token", StartWorld.ME, details, WritableNativeMap().apply { putString("mainColor", "#3D6BE0") })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(from: Activity = main): T {
        Screens.settle()
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
            .also { Screens.settle() }
    }

    private fun text(activity: Activity) = Screens.texts(activity.window.decorView)
    /**
     * Settles first so a sheet that was just opened exists, then returns the root view of the
     * newest dialog.
     */
    private fun sheet(): View { Screens.settle(); return ShadowDialog.getLatestDialog().window!!.decorView }

    @Test
    fun mainActivityHostsTheJsAppAndTheModulesAreRegistered() {
        // The React root view is expected to be the first child of the content frame and to carry
        // the syvonix_rn tag.
        assertEquals("syvonix_rn", main.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).tag)
        assertSame(main, app.reactNativeHost.reactContext.currentActivity)
    }

    @Test
    fun initChatSendsChatInitHasChannelsAndUnreadConversations() {
        initChat()
        chat.hasChannels()
        Screens.settle()
        // Events are checked by membership because their order is not asserted; one unread
        // conversation is expected from the world's data.
        assertTrue(events.contains("CHAT_INIT" to mapOf("chatInit" to true)))
        assertTrue(events.contains("HAS_CHANNELS" to mapOf("hasChannels" to true)))
        assertTrue(events.contains("UNREAD_CONVERSATIONS" to mapOf("unreadConversations" to 1)))
    }

    @Test
    fun initChatThatCannotConnectSendsChatInitFalse() {
        initChat(token = "")
        // A failed connection emits exactly one event, CHAT_INIT false, and nothing else.
        assertEquals(listOf("CHAT_INIT" to mapOf("chatInit" to false)), events.toList())
    }

    @Test
    fun sessionChannelsOpenAChatAndBackFromItExcludesThatChannel() {
        initChat()
        chat.openSessionChannels()
        val channels = started<SessionChannelsActivity>()
        assertTrue("Keynote" in text(channels))
        assertTrue(Screens.click("Keynote", channels.window.decorView))
        // The session chat is started for a result, which is how the list learns which channel was
        // left.
        val request = shadowOf(channels).nextStartedActivityForResult
        val session = Robolectric.buildActivity(SessionChatActivity::class.java, request.intent).setup().get()
        session.onBackPressed()
        // Back is expected to set a result intent on the session screen; handing it to the list
        // removes Keynote from it.
        shadowOf(channels).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(session).resultIntent)
        Screens.settle()
        assertFalse("Keynote" in text(channels))
    }

    @Test
    fun sessionChatShowsTheChannelAndSendsAMessageAndOpensAThread() {
        initChat()
        chat.openSessionChat(StartWorld.SESSION_CHANNEL, "Keynote")
        val session = started<SessionChatActivity>()
        assertTrue("Welcome to the keynote chat!" in text(session))
        // The typed text is expected to be sent and then shown in the chat.
        Screens.type("Hello!", listOf(session.window.decorView))
        assertTrue("Hello!" in text(session))
        assertTrue(Screens.click("Reply", session.window.decorView))
        val thread = started<ChatThreadActivity>(session)
        // The thread screen shows the parent message, whose text starts with Hello!.
        assertTrue(text(thread).any { it.startsWith("Hello!") })
    }

    @Test
    fun whoReactedSheetShowsTheReactionsTabsOfASessionChatMessage() {
        initChat()
        chat.openSessionChat(StartWorld.SESSION_CHANNEL, "Keynote")
        val model = ViewModelProvider(started<SessionChatActivity>())[SessionChatViewModel::class.java]
        // A lambda, so the message is looked up again after the reaction has changed the list.
        val message = { model.messagesState.value.first { it.messageText == "Glad to be here." } }
        model.sendReactionOnMessageState.value = "like" to message()
        Screens.settle()
        // The sheet is opened from MainActivity's fragment manager with the like tab selected.
        main.supportFragmentManager.startReactionsBottomSheetDialogFragment(message(), "like")
        // Two tabs are expected, All and the like reaction's emoji, each with a count of 1 from
        // the reaction just sent.
        assertEquals(listOf("All 1", "\uD83D\uDC4D 1"), Screens.texts(sheet()))
    }

    @Test
    fun conversationsAndTheOneToOneChatShowTheMessages() {
        initChat()
        chat.openChannels()
        assertTrue("Shall we meet after the keynote?" in text(started(main)))
        // Opens conversation 1; the flag passed as true is expected to reach the activity as the
        // meetings_enabled extra.
        chat.openChat("1", true, false)
        val conversation = started<ChatActivity>()
        assertTrue("Shall we meet after the keynote?" in text(conversation))
        assertTrue(conversation.intent.getBooleanExtra("meetings_enabled", false))
    }

    @Test
    fun attendeesSheetListsTheBackendsAttendees() {
        initChat()
        // Q&A is initialised as well because the attendee list comes from the backend.
        initQna()
        chat.openAttendees()
        assertTrue("Alan Turing" in Screens.texts(sheet()))
    }

    @Test
    fun qnaSheetOpensVotesAreStoredAndClosingIsReported() {
        initQna()
        qna.openQna("")
        assertTrue("Questions asked" in Screens.texts(sheet()))
        // An up vote and then a down vote from the same user give 1 voted and then 0 not voted.
        qna.upVoteQuestion("q2")
        Screens.settle()
        qna.downVoteQuestion("q2")
        Screens.settle()
        assertEquals(
            listOf(mapOf("questionId" to "q2", "votes" to 1, "voted" to true), mapOf("questionId" to "q2", "votes" to 0, "voted" to false)),
            events.filter { it.first == "QNA_VOTE_RESULT" }.map { it.second })
        // Closing the sheet is reported to JS as QNA_DIALOG_CLOSED.
        ShadowDialog.getLatestDialog().dismiss()
        Screens.settle()
        assertTrue(events.any { it.first == "QNA_DIALOG_CLOSED" })
    }

    @Test
    fun askingInTheQnaSheetShowsTheSentApprovedAndFailedSnackbars() {
        initQna()
        qna.openQna("")
        val sheet = sheet()
        // Clicks Ask a question, then types the text into the freshly shown sheet, which submits
        // it.
        val ask = { Screens.click("Ask a question", sheet); Screens.type("Is lunch included for speakers?", listOf(sheet())) }
        ask()
        assertTrue("Your question was sent" in Screens.texts(sheet))
        // Finds the unapproved question through the REST API and approves it on the server.
        world.qna.approve(runBlocking { RestClient.create(QnaApi::class.java).searchQuestions("qna-1", "asked", "created", null) }
            .body()!!.first { !it.approved }.id)
        // Switching to the other tab and back refreshes the asked list, and the refresh brings up
        // the approval snackbar.
        Screens.click("Answered", sheet); Screens.click("Questions asked", sheet)
        assertTrue("Your question was approved" in Screens.texts(sheet))
        // With the server stopped, the next question fails to send; try again is expected to put
        // the question text back in the sheet.
        world.server.stop()
        ask()
        assertTrue("Your question wasn't sent." in Screens.texts(sheet))
        assertTrue(Screens.click("try again", sheet))
        assertTrue("[Is lunch included for speakers?]" in Screens.texts(sheet()))
    }

    @Test
    fun submitSheetSendsTheQuestionAndReportsSuccess() {
        initQna()
        qna.openSubmitQuestion()
        Screens.type("What comes after the keynote?", listOf(sheet()))
        Screens.settle()
        // Success is reported to JS as QNA_SUBMIT_QUESTION with success true.
        assertTrue(events.contains("QNA_SUBMIT_QUESTION" to mapOf("success" to true)))
    }
}
