/*
 * Drives the chat Compose screens end to end in Robolectric. Three users connect to one ChatStore;
 * each test seeds channels, messages, pins, bans or reactions through the other users' clients,
 * then shows a screen built over a real view model in a plain AppCompatActivity and checks its
 * text nodes. Session channel s1 with alex and dana exists before every test. The attendees test
 * also starts a local REST server and stores tokens so the view model's HTTP calls reach it. The
 * qualifier gives a tall 1000dp window, so more rows compose at once.
 */
package com.syvonix.chat.uicomponents

import android.content.ComponentName
import android.content.pm.ActivityInfo
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syvonix.chat.model.mappers.toMessageUiState
import com.syvonix.chat.uicomponents.screens.ChatChannelScreen
import com.syvonix.chat.uicomponents.screens.SessionChannelsScreen
import com.syvonix.chat.uicomponents.views.reactions.ReactionBottomSheetContent
import com.syvonix.chat.viewmodel.ChatViewModel
import com.syvonix.chat.viewmodel.session.ReactionsBottomSheetViewModel
import com.syvonix.chat.viewmodel.session.SessionChannelsViewModel
import io.getstream.chat.android.client.models.Reaction
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.syvonix.analytics.AnalyticsReporter
import com.syvonix.chat.ChatApp
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.stream.StreamChat
import com.syvonix.chat.uicomponents.screens.AttendeesScreen
import com.syvonix.chat.uicomponents.screens.ChannelsScreen
import com.syvonix.chat.uicomponents.screens.ChatThreadScreen
import com.syvonix.chat.uicomponents.screens.SessionChatScreen
import com.syvonix.chat.viewmodel.AttendeesViewModel
import com.syvonix.chat.viewmodel.ChannelsViewModel
import com.syvonix.chat.viewmodel.ChannelMessagesViewModel
import com.syvonix.chat.viewmodel.ChatNavigation
import com.syvonix.chat.viewmodel.session.SessionChatThreadViewModel
import com.syvonix.chat.viewmodel.session.SessionChatViewModel
import com.syvonix.restmanager.RestClient
import com.syvonix.restmanager.api.AttendeesApi
import com.syvonix.restmanager.token.TokenManager
import com.syvonix.stubs.analytics.AnalyticsSink
import com.syvonix.stubs.server.AttendeesBackend
import com.syvonix.stubs.server.RestServer
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.ChatStore
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.Dispatchers
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chat screens over their real view models and the in-memory Stream stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ChatScreensTest {
    /**
     * An empty compose rule owns no activity; show launches one and the rule then finds its
     * composition.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val store = ChatStore()
    /**
     * Clients are built in field initialisers, and JUnit makes a new instance per test, so each
     * test gets fresh users on a fresh store.
     */
    private val me = client("me", "Mia Me")
    private val alex = client("alex", "Alex Hart")
    private val dana = client("dana", "Dana Reed")

    /**
     * connectUser is executed synchronously, so the user exists before any channel is created or
     * posted to.
     */
    private fun client(id: String, name: String) = ChatClient(store).apply { connectUser(User(id, name), "token").execute() }

    /**
     * This helper always posts to session-type channels; private channels are written through the
     * client by cid instead.
     */
    private fun post(from: ChatClient, channelId: String, text: String, parentId: String? = null) =
        from.channel(ChannelType.SESSION.alias, channelId).sendMessage(Message(text = text, parentId = parentId)).execute().data()

    /**
     * The navigation arguments the session view models read: the bare channel id and a display
     * name.
     */
    private fun session(id: String) = SavedStateHandle(mapOf(ChatNavigation.CHANNEL_ID to id, ChatNavigation.CHANNEL_NAME to "Keynote"))

    /**
     * Each call builds a new view model over the app user's client; analytics go to a sink that no
     * test reads.
     */
    private fun sessionChat() = SessionChatViewModel(StreamChat(me), session("s1"), AnalyticsReporter(AnalyticsSink()))

    @Before
    fun setUp() {
        ChatApp.setContext(ApplicationProvider.getApplicationContext())
        // The app user creates s1 with both peers as members, so their later posts land in a
        // channel her screens load.
        me.createChannel(ChannelType.SESSION.alias, "s1", listOf("alex", "dana"), emptyMap()).execute()
    }

    private fun show(content: @Composable (AppCompatActivity) -> Unit) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Registers AppCompatActivity with the shadow package manager under an AppCompat theme;
        // AppCompatActivity refuses to start without a Theme.AppCompat theme.
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = AppCompatActivity::class.java.name
            packageName = app.packageName
            theme = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar
        })
        // setup moves the activity to resumed before content is set; waitForIdle then lets the
        // first composition and any loads it starts settle.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent { content(activity) }
        rule.waitForIdle()
    }

    @Test
    fun sessionChatShowsTheStoreMessagesAndASentOne() {
        post(alex, "s1", "Welcome to the keynote")
        // The message is posted before the screen opens, so it can only appear through the initial
        // load.
        show { SessionChatScreen(sessionChat(), it) }

        rule.onNodeWithText("Welcome to the keynote").assertExists()
        // The screen has one text field, found by its set-text action; the IME action sends what
        // was typed.
        rule.onNode(hasSetTextAction()).performTextInput("Where are the slides?")
        rule.onNode(hasSetTextAction()).performImeAction()

        rule.onNodeWithText("Where are the slides?").assertExists()
    }

    @Test
    fun sessionChatLoadsTheOlderPagesWhenScrolledToTheTop() {
        (1..45).forEach { post(alex, "s1", "Line $it") }
        show { SessionChatScreen(sessionChat(), it) }
        rule.onNodeWithText("Line 45").assertExists()
        rule.onNodeWithText("Line 15").assertDoesNotExist()

        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Line 1"))
        // Being displayed, not just composed, shows the scroll actually reached the oldest
        // message.
        rule.onNodeWithText("Line 1").assertIsDisplayed()
    }

    @Test
    fun choosingAReactionInTheBubbleAddsItsChip() {
        post(alex, "s1", "Great talk")
        show { SessionChatScreen(sessionChat(), it) }

        // The tagged button opens the picker inside the bubble; choosing an emoji adds a chip that
        // shows it with count 1.
        rule.onNodeWithTag("add_reaction").performClick()
        rule.onNodeWithText("\uD83D\uDC4D").performClick()

        rule.onNodeWithText("\uD83D\uDC4D 1").assertExists()
    }

    @Test
    fun pinnedQuestionShowsLargeThenCollapses() {
        val question = post(dana, "s1", "Will the slides be shared?")
        alex.pinMessage(question).execute()
        // PAGE_SIZE later messages push the pinned question out of the newest page, so the text
        // found below does not come from the loaded message list.
        repeat(ChannelMessagesViewModel.PAGE_SIZE) { post(alex, "s1", "Message $it") }
        show { SessionChatScreen(sessionChat(), it) }

        rule.onNodeWithText("Will the slides be shared?").assertExists()
        rule.onNodeWithText("Dana Reed").assertExists()
        // Tapping the header collapses the large card: the question text stays, the author's name
        // goes.
        rule.onNodeWithText("Pinned question").performClick()

        rule.onNodeWithText("Will the slides be shared?").assertExists()
        rule.onNodeWithText("Dana Reed").assertDoesNotExist()
    }

    @Test
    fun bannedUserSeesTheBannedViewInsteadOfTheTextField() {
        show { SessionChatScreen(sessionChat(), it) }
        rule.onNode(hasSetTextAction()).assertExists()

        // The ban comes from another member's client while the screen is open, so the view has to
        // react to a live event; waitForIdle lets it recompose.
        alex.channel(ChannelType.SESSION.alias, "s1").banUser("me", null, null).execute()
        rule.waitForIdle()

        rule.onNode(hasSetTextAction()).assertDoesNotExist()
        // substring = true matches the banned notice by its opening words, whatever follows.
        rule.onNodeWithText("You can no longer send messages", substring = true).assertExists()
    }

    @Test
    fun threadShowsItsRepliesAndASentReply() {
        val question = post(alex, "s1", "Questions for the panel?")
        post(dana, "s1", "How is it priced?", question.id)
        post(alex, "s1", "Per seat", question.id)
        // The thread view model reads the parent message id on top of the session channel
        // arguments.
        val handle = session("s1").apply { set(ChatNavigation.MESSAGE_ID, question.id) }
        show { ChatThreadScreen(SessionChatThreadViewModel(StreamChat(me), handle), it) }

        rule.onNodeWithText("Questions for the panel?").assertExists()
        rule.onNodeWithText("How is it priced?").assertExists()
        // The label counts dana's and alex's replies; sending one more must raise it to 3.
        rule.onNodeWithText("2 Replies").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("Thanks!")
        rule.onNode(hasSetTextAction()).performImeAction()

        rule.onNodeWithText("Thanks!").assertExists()
        rule.onNodeWithText("3 Replies").assertExists()
    }

    @Test
    fun conversationsSearchFiltersByName() {
        // Each peer opens a private channel with an empty id, so the store generates one, and
        // posts a message, since the mapper test shows channels without messages are left out of
        // the list.
        listOf(alex to "Lunch at noon?", dana to "See you at the booth").forEach { (peer, text) ->
            val channel = peer.createChannel(ChannelType.PRIVATE.alias, "", listOf("me"), emptyMap()).execute().data()
            peer.channel(channel.cid).sendMessage(Message(text = text)).execute()
        }
        val mapper = ChannelUiStateMapper(ApplicationProvider.getApplicationContext())
        show { ChannelsScreen(ChannelsViewModel(StreamChat(me), mapper), it) }
        rule.onNodeWithText("Alex Hart").assertExists()
        rule.onNodeWithText("Dana Reed").assertExists()

        // The lowercase query dan still matches Dana Reed, so the filter ignores case; Alex Hart
        // no longer matches.
        rule.onNode(hasSetTextAction()).performTextInput("dan")

        rule.onNodeWithText("Dana Reed").assertExists()
        rule.onNodeWithText("Alex Hart").assertDoesNotExist()
    }

    @Test
    fun privateChatShowsThePeerAndItsMessagesAndASentOne() {
        val channel = alex.createChannel(ChannelType.PRIVATE.alias, "", listOf("me"), emptyMap()).execute().data()
        alex.channel(channel.cid).sendMessage(Message(text = "Coffee later?")).execute()
        // Private chat takes the bare channel id and the peer's user id, whose name shows in the
        // header.
        val handle = SavedStateHandle(mapOf(ChatNavigation.CHANNEL_ID to channel.id, ChatNavigation.RECEIVER_ID to "alex"))
        show { ChatChannelScreen(ChatViewModel(StreamChat(me), handle), it) }

        rule.onNodeWithText("Alex Hart").assertExists()
        rule.onNodeWithText("Coffee later?").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("On my way")
        rule.onNode(hasSetTextAction()).performImeAction()

        rule.onNodeWithText("On my way").assertExists()
    }

    @Test
    fun sessionChannelsListTheSessionsAndARowOpensItsChat() {
        me.createChannel(ChannelType.SESSION.alias, "s2", listOf("alex"), mapOf("name" to "Panel")).execute()
        post(alex, "s2", "Starting soon")
        lateinit var activity: AppCompatActivity
        val mapper = ChannelUiStateMapper(ApplicationProvider.getApplicationContext())
        show { activity = it; SessionChannelsScreen(SessionChannelsViewModel(StreamChat(me), mapper), it) }

        // A session row shows its last message as author name, colon, text.
        rule.onNodeWithText("Alex Hart: Starting soon").assertExists()
        rule.onNodeWithText("Panel").performClick()

        // The click starts SessionChatActivity with the row's channel id, which Robolectric
        // records as the next started intent.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.syvonix.chat.activities.SessionChatActivity", started.component!!.className)
        assertEquals("s2", started.getStringExtra(ChatNavigation.CHANNEL_ID))
    }

    @Test
    fun whoReactedSheetListsTheReactorsPerTab() {
        val message = post(alex, "s1", "Vote with emoji")
        listOf(alex to "like", dana to "love").forEach { (who, type) ->
            who.channel(ChannelType.SESSION.alias, "s1").sendReaction(Reaction(message.id, type)).execute()
        }
        // The sheet content takes no view model argument, so this owner's default factory supplies
        // ReactionsBottomSheetViewModel over the app user's client.
        val owner = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            override val viewModelStore = ViewModelStore()
            override val defaultViewModelProviderFactory = viewModelFactory { initializer { ReactionsBottomSheetViewModel(StreamChat(me)) } }
        }
        // The UI state is mapped from the message fetched after both reactions, so it carries
        // them.
        val ui = me.getMessage(message.id).execute().data().toMessageUiState("me")
        // Opening on the love tab shows only Dana's reaction; the All tab, labelled with the total
        // 2, lists both reactors.
        show { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { ReactionBottomSheetContent(ui, "love") } }

        rule.onNodeWithText("Dana Reed").assertExists()
        rule.onNodeWithText("Alex Hart").assertDoesNotExist()
        rule.onNodeWithText("All 2").performClick()

        rule.onNodeWithText("Alex Hart").assertExists()
        rule.onNodeWithText("Dana Reed").assertExists()
    }

    @Test
    fun attendeesSearchShowsTheMatches() {
        val backend = AttendeesBackend()
        // Ids 1 to 3, all in event 7, networking ids 0 to 2; Jane and Janet both contain jane in
        // any case, Bob does not.
        listOf("Jane" to "Cooper", "Bob" to "Stone", "Janet" to "Wu").forEachIndexed { i, (first, last) ->
            backend.addAttendee(AttendeesBackend.Attendee(i + 1, 7, i, "", first, last, "Acme", "Engineer", "CA", "Tech"))
        }
        // install adds the attendee endpoints to the server; RestClient then points at its base
        // URL.
        val server = backend.install(RestServer()).start()
        RestClient.baseUrl = server.baseUrl
        // init must come before saveTokens, because the DataStore is a lateinit field that
        // saveTokens uses.
        TokenManager.init(ApplicationProvider.getApplicationContext())
        TokenManager.saveTokens("event-token", "user-token")
        // eventId 7 matches the event of the seeded attendees.
        val streamChat = StreamChat(me).apply { eventId = 7 }
        try {
            // Requests run on Dispatchers.IO over a real socket, so the test polls with waitUntil
            // instead of relying on waitForIdle.
            show { AttendeesScreen(AttendeesViewModel(streamChat, RestClient.create(AttendeesApi::class.java), Dispatchers.IO), it, null) {} }
            rule.waitUntil(5_000) { rule.onAllNodesWithText("Bob Stone").fetchSemanticsNodes().isNotEmpty() }

            rule.onNode(hasSetTextAction()).performClick()
            rule.onNode(hasSetTextAction()).performTextInput("jane")
            // Waiting for Janet Wu ensures the search results have arrived before Bob's absence is
            // asserted.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("Janet Wu").fetchSemanticsNodes().isNotEmpty() }

            rule.onNodeWithText("Jane Cooper").assertExists()
            rule.onNodeWithText("Bob Stone").assertDoesNotExist()
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop()
        }
    }
}
