/*
 * Runs as a single Robolectric test method. It builds a StartWorld with seeded data, sets up
 * MainActivity, and then walks the step list, where each step calls a native module method as the
 * JS app would and captures whatever screen results. current tracks the activity shown last,
 * because some steps start new activities that later steps type into; the Q&A sheets are dialogs,
 * so they are read through ShadowDialog instead. Every step ends with Screens.settle, so that
 * queued main-looper work and server replies finish first. At the end it prints the events the
 * modules emitted toward JS and stops the server.
 */
package com.syvonix.start

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.WritableNativeMap
import com.syvonix.client.MainActivity
import com.syvonix.client.MainApplication
import com.syvonix.client.chat.ChatManagerNativeModule
import com.syvonix.client.qna.QnaManagerNativeModule
import dagger.hilt.EntryPoints
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start: boots the app in its Android host (Robolectric), starts MainActivity as Android would, and plays
 * the JS app's part by calling the native modules, step by step as -Dstart="..." lists them (default: all).
 * For every screen it opens it prints the visible text and writes a PNG under target/start/.
 * Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * MainApplication exposes both reactNativeHost and the Hilt graph used below.
     */
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * The activity whose window show reads by default; openStarted replaces it.
     */
    private lateinit var current: Activity

    @Test
    fun start() {
        // Takes the app's own StreamChat from Hilt, so StartWorld seeds the same client store that
        // the app's chat screens read.
        val streamChat = EntryPoints.get(app, ChatManagerNativeModule.ChatModuleEntryPoint::class.java).streamChat()
        val world = StartWorld(streamChat)
        // setup() creates, starts and resumes the activity, and resuming makes it the bridge
        // context's current activity.
        current = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show("main", current.window.decorView)
        val chat = app.reactNativeHost.nativeModules["ChatManagerNativeModule"] as ChatManagerNativeModule
        val qna = app.reactNativeHost.nativeModules["QnaManagerNativeModule"] as QnaManagerNativeModule
        // Steps are separated by spaces, and blank entries left by doubled spaces are dropped.
        val steps = (System.getProperty("start") ?: DEFAULT).split(' ').filter { it.isNotBlank() }
        for (step in steps) {
            // Each step has the form name or name:arg. With limit 2, any further colons stay in
            // the argument, and underscores become spaces: "session-chat:Hello_there" gives the
            // name session-chat and the argument "Hello there".
            val (name, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" }.replace('_', ' ') }
            println("\n>>> $step")
            when (name) {
                "init-chat" -> {
                    // Settle runs before hasChannels so that the work queued by initialisation has
                    // run first.
                    chat.initChatManager(StartWorld.ME, "Mia Mayer", "", "Designer", "Syvonix", "token-mia",
                        "#3D6BE0", "help@syvonix.example", StartWorld.EVENT_ID)
                    Screens.settle()
                    chat.hasChannels()
                }
                "session-channels" -> { chat.openSessionChannels(); openStarted(name) }
                "session-chat" -> {
                    chat.openSessionChat(StartWorld.SESSION_CHANNEL, "Keynote"); openStarted(name)
                    // With an argument, the text is typed and sent, and the screen is captured
                    // again as session-chat-sent.
                    if (arg.isNotEmpty()) { type(arg); show("$name-sent", current.window.decorView) }
                }
                "channels" -> { chat.openChannels(); openStarted(name) }
                "chat" -> { chat.openChat("1", true, false); Screens.settle(); openStarted(name) }
                "attendees" -> { chat.openAttendees(); showDialog(name) }
                "qna" -> {
                    // The map helper keeps only Booleans and Ints as such and stores anything else
                    // as a string, so sessionId (42) is converted to Int first.
                    qna.initQnaManager("event-token", StartWorld.ME, map(
                        "id" to world.qnaSettings.id, "sessionId" to world.qnaSettings.sessionId.toInt(), "enableVote" to true,
                        "enableQuestionSubmission" to true, "moderatorName" to world.qnaSettings.moderatorName),
                        map("mainColor" to "#3D6BE0", "buttonTextColor" to "#FFFFFF", "mainColorLighten" to "#DCE5FA"))
                    // The step's argument, empty by default, is passed on to openQna.
                    qna.openQna(arg); showDialog(name)
                }
                "ask" -> {
                    // The Q&A sheet is read as the latest dialog, so this step needs an earlier
                    // qna step; with no dialog open, this line throws.
                    val sheet = ShadowDialog.getLatestDialog().window!!.decorView
                    // When no argument is given, a default question is typed after the button
                    // click and then sent.
                    Screens.click("Ask a question", sheet); type(arg.ifEmpty { "Is lunch included for speakers?" })
                    show(name, sheet, "sheet")
                }
                "vote" -> qna.upVoteQuestion(arg.ifEmpty { "q2" })
                "submit" -> {
                    qna.openSubmitQuestion(); showDialog(name)
                    type(arg.ifEmpty { "What comes after the keynote?" })
                }
                else -> println("unknown step $name (steps: $DEFAULT)")
            }
            Screens.settle()
        }
        println("\n>>> events sent to JS")
        app.reactNativeHost.reactContext.emittedEvents.forEach { (event, data) -> println("$event $data") }
        world.server.stop()
    }

    /**
     * Builds a WritableNativeMap in which Booleans and Ints keep their type and any other value is
     * stored through toString().
     */
    private fun map(vararg values: Pair<String, Any>) = WritableNativeMap().apply {
        values.forEach { (k, v) -> when (v) { is Boolean -> putBoolean(k, v); is Int -> putInt(k, v); else -> putString(k, v.toString()) } }
    }

    /**
     * The intent only names a class at runtime, so the cast to an Activity class is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun openStarted(name: String) {
        Screens.settle()
        // Looks first at what the current activity started and then at what the application
        // started; when neither started anything, it prints a note and current stays unchanged.
        val intent = shadowOf(current).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            ?: return println("(no activity started)")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // The activity is built from the started intent so that it receives the intent's extras,
        // and it becomes current.
        current = Robolectric.buildActivity(type, intent).setup().get()
        show(name, current.window.decorView)
    }

    private fun showDialog(name: String) {
        Screens.settle()
        // When no dialog has been shown, it prints a note and returns without capturing anything.
        val dialog = ShadowDialog.getLatestDialog() ?: return println("(no sheet shown)")
        Screens.png(dialog.window!!.decorView, File("target/start/$name.png"))  // a first frame, so the sheet's own scroll runs
        Screens.settle()
        show(name, dialog.window!!.decorView, "sheet")
    }

    /**
     * The latest dialog's window comes first in the list, so when a sheet is open, its field is
     * the one typed into.
     */
    private fun type(text: String) =
        Screens.type(text, listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, current.window.decorView))

    /**
     * host defaults to the current activity's class name and only appears in the printed heading.
     */
    private fun show(name: String, root: View, host: String = current.javaClass.simpleName) {
        println("=== $name ($host)")
        val png = Screens.png(root, File("target/start/$name.png"))  // drawing lays out what is still to be measured
        Screens.texts(root).forEach { println("  $it") }
        // No path is printed when png returned null for a view that has no size.
        png?.let { println("  -> ${it.absolutePath}") }
    }

    private companion object {
        /**
         * ask reads the latest dialog, so in this order it must come after qna.
         */
        const val DEFAULT = "init-chat session-channels session-chat:Hello! channels chat qna ask vote:q2 submit attendees"
    }
}
