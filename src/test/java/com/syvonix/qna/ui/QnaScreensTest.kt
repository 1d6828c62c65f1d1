/*
 * Drives the Q&A Compose screens under Robolectric on a fixed 411x891 dp screen, against a
 * QnaTestBackend that serves questions over HTTP. Each test first seeds the backend. It then calls
 * show, which points QnaApp at the backend's context, registers and launches QnaTestActivity,
 * builds a fresh QnaViewModel from SavedStateHandle arguments, and sets the content inside
 * QnaTheme. Assertions go through the empty compose rule, which attaches to that activity's
 * composition. Results that depend on the view model or the server are waited for with waitUntil
 * or awaitMain rather than read at once.
 */
package com.syvonix.qna.ui

import android.content.ComponentName
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.width
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ActivityScenario
import com.syvonix.qna.QnaApp
import com.syvonix.qna.QnaTestBackend
import com.syvonix.qna.models.uimodels.QuestionUiModel
import com.syvonix.qna.ui.questions.QuestionView
import com.syvonix.qna.ui.tabs.AskedQuestionsLazyList
import com.syvonix.qna.hilt.modules.AppModule
import com.syvonix.qna.theme.QnaColors
import com.syvonix.qna.theme.QnaTheme
import com.syvonix.qna.usecases.SearchQuestionsUseCase
import com.syvonix.qna.usecases.SubmitQuestionUseCase
import com.syvonix.qna.usecases.VoteQuestionsUseCase
import com.syvonix.qna.viewmodels.QnaViewModel
import com.syvonix.qna.viewmodels.QuestionFilters
import com.syvonix.qna.viewmodels.SubmitQuestionState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.syvonix.qna.awaitMain

/**
 * Empty activity that only hosts the Compose content of these tests; show registers it with the
 * shadow package manager before launching it.
 */
class QnaTestActivity : AppCompatActivity()

/** The Q&A sheet's and the submit sheet's screens, with the real QnaViewModel over the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class QnaScreensTest {

    /**
     * The empty rule sets no content of its own and only sees the composition that show creates,
     * so every rule.onNode call must come after show.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * JUnit creates a new test instance for each test, so each test gets its own backend and
     * server, and seeded questions never carry over between tests.
     */
    private val qna = QnaTestBackend()
    /**
     * Assigned only in show; reading it before show throws UninitializedPropertyAccessException.
     */
    private lateinit var vm: QnaViewModel

    /**
     * Runs after every test, whether it passed or failed, so no server is left running.
     */
    @After
    fun tearDown() = qna.server.stop()

    /**
     * content receives the launched activity, which MainScreen takes as its first argument.
     */
    private fun show(content: @androidx.compose.runtime.Composable (AppCompatActivity) -> Unit) {
        QnaApp.appContext = qna.context
        // Robolectric only launches activities that its package manager knows, so without this
        // entry ActivityScenario.launch cannot resolve QnaTestActivity.
        shadowOf(qna.context.packageManager).addActivityIfNotPresent(ComponentName(qna.context, QnaTestActivity::class.java))
        // SavedStateHandle takes a Map, so the arguments Bundle is turned into one, keyed by the
        // bundle's own keys; submitQuestionText is then set to an empty string so the submit tests
        // start from an empty field.
        vm = QnaViewModel(
            SavedStateHandle(QnaViewModel.arguments("event-token", "user-a", qna.details, QnaColors("#3D6BE0", "", ""))
                .let { args -> args.keySet().associateWith { @Suppress("DEPRECATION") args.get(it) } }),
            SearchQuestionsUseCase(qna.api, qna.mapper), VoteQuestionsUseCase(qna.api), SubmitQuestionUseCase(qna.api),
            AppModule.provideIoDispatcher()
        ).apply { submitQuestionText = "" }
        // setContent runs inside onActivity on the main thread, and QnaTheme wraps every screen
        // under test.
        ActivityScenario.launch(QnaTestActivity::class.java).onActivity { a -> a.setContent { QnaTheme { content(a) } } }
    }

    /**
     * Polls for up to 5 seconds until at least one node shows the text; on timeout waitUntil
     * throws, which fails the test.
     */
    private fun waitForText(text: String) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Top edge in root coordinates, as Dp: a smaller value means higher on the screen, which is
     * how the tests compare list order.
     */
    private fun top(node: SemanticsNodeInteraction) = node.getUnclippedBoundsInRoot().top

    @Test
    fun askedTabListsVotesAndResortsOnTheFilter() {
        // The returned id is kept so the vote count can be looked up later; this question is 10
        // minutes old and the next one is 2 minutes old.
        val older = qna.backend.addQuestion("qna-1", "user-a", "Older question?", created = qna.minutesAgo(10))
        qna.backend.addQuestion("qna-1", "user-a", "Recent question?", created = qna.minutesAgo(2))
        show { MainScreen(it, vm, null) }
        waitForText("Older question?")
        // Both questions come from user-a, so the author name appears on two cards.
        rule.onAllNodesWithText("Ada Lovelace").assertCountEquals(2)
        // The default filter lists the newest question first, so the 2-minute-old question sits
        // above the 10-minute-old one.
        assertTrue(top(rule.onNodeWithText("Recent question?")) < top(rule.onNodeWithText("Older question?")))

        // The like toggle sits at the end of the question's text.
        val text = rule.onNodeWithText("Older question?").getUnclippedBoundsInRoot()
        // Clicks 32 dp to the right of the text's end and 16 dp below its top; the Dp values are
        // turned into pixels inside the touch-input scope.
        rule.onRoot().performTouchInput { click(Offset((text.right + 32.dp).toPx(), (text.top + 16.dp).toPx())) }
        // The view model keeps vote counts as strings, so the wait is for the text "1" under the
        // older question's id.
        awaitMain { vm.askedVotesCountState.value[older] == "1" }
        // substring = true lets the label carry other text around "1 vote".
        rule.onNodeWithText("1 vote", substring = true).assertIsDisplayed()

        // Several nodes can carry this text, so the first one is clicked to change the filter.
        rule.onAllNodesWithText("Recently asked")[0].performClick()
        rule.onNodeWithText("Most voted").performClick()
        // Under Most voted, the older question (1 vote) must rise above the recent one (0 votes);
        // this is polled for up to 5 seconds because the reordering is not immediate.
        rule.waitUntil(5_000) { top(rule.onNodeWithText("Older question?")) < top(rule.onNodeWithText("Recent question?")) }
    }

    @Test
    fun askedListOpensAtTheChosenQuestionWhenVotingIsOff() {
        // Twenty questions with ids q1 to q20 and texts "Question 1?" to "Question 20?".
        val questions = (1..20).map { QuestionUiModel("q$it", "", "Bob", "", "", false, "Question $it?", "now", "", "", 0, false, true) }
        // Renders the list alone, without MainScreen, and passes "q12" as the question to open at.
        show { AskedQuestionsLazyList(questions, {}, QuestionFilters.RecentlyAsked, {}, setOf(), mapOf(), false, "", vm.qnaColors, "q12", {}) }
        rule.waitForIdle()
        rule.onNodeWithText("Question 12?").assertIsDisplayed()
        // Question 12 showing within the top 100 dp means the list opened scrolled to it rather
        // than at question 1.
        assertTrue(top(rule.onNodeWithText("Question 12?")) < 100.dp)
    }

    @Test
    fun answeredTabShowsTheModeratorsAnswer() {
        // Seeds an answered question, so it belongs under the Answered tab rather than the asked
        // one.
        val q = qna.backend.addQuestion("qna-1", "user-a", "Is there a break?")
        qna.backend.answer(q, "Yes, at noon.")
        show { MainScreen(it, vm, null) }
        // The tab is switched before waiting, because the answer text only shows on that tab.
        rule.onNodeWithText("Answered").performClick()
        waitForText("Yes, at noon.")
        rule.onNodeWithText("Is there a break?").assertIsDisplayed()
        // The answer is labelled with "Moderator".
        rule.onNodeWithText("Moderator").assertIsDisplayed()
    }

    /**
     * Reads the server's stored asked questions for qna-1, sorted by creation, straight through
     * the API and not through the UI; the !! fails the call when the response has no body.
     */
    private fun askedTexts() = runBlocking { qna.api.searchQuestions("qna-1", "asked", "created", null).body()!!.map { it.text } }

    @Test
    fun submitViewSendsTheQuestionToTheServer() {
        show { SubmitQuestionView(null, vm) }
        rule.onNodeWithText("Type your question").assertIsDisplayed()
        // onNode fails when more than one node matches, so the sheet must hold exactly one
        // editable field.
        rule.onNode(hasSetTextAction()).performTextInput("When is the break?")
        rule.onNodeWithText("When is the break?").assertIsDisplayed()
        // Sends through the keyboard action, as pressing Send would.
        rule.onNode(hasSetTextAction()).performImeAction()
        awaitMain { vm.submitQuestionState.value == SubmitQuestionState.SuccessState }
        // The server holds exactly this one text, so the question was sent once and unchanged.
        assertEquals(listOf("When is the break?"), askedTexts())
    }

    @Test
    fun shortQuestionCannotBeSentAndLongOneIsCut() {
        show { SubmitQuestionView(null, vm) }
        val field = rule.onNode(hasSetTextAction())
        field.performTextInput("Hi?")
        // A 3-character question leaves the field without an IME action, so the keyboard offers no
        // send.
        assertEquals(ImeAction.None, field.fetchSemanticsNode().config[SemanticsProperties.ImeAction])
        // The action is pressed anyway; the state must stay Idle and nothing must reach the
        // server.
        field.performImeAction()
        rule.waitForIdle()
        assertEquals(SubmitQuestionState.IdleState, vm.submitQuestionState.value)
        assertEquals(emptyList<String>(), askedTexts())

        // The text is appended to "Hi?", so 313 characters are offered; only 300 are kept and the
        // counter reads 300/300.
        field.performTextInput("x".repeat(310))
        rule.onNodeWithText("300/300").assertIsDisplayed()
        // The 300-character cap holds in the view model's text itself, not only in what the field
        // displays.
        assertEquals(300, vm.submitQuestionText.length)
    }

    @Test
    fun questionTextKeepsTheCardsWidthWhenVotingIsOff() {
        val question = QuestionUiModel("q", "", "Bob", "", "", false, "A question without votes", "now", "", "", 0, false, true)
        show { QuestionView(question = question, localLikes = setOf(), localVotesCount = mapOf(), enableVote = false, qnaColors = vm.qnaColors, onQuestionVote = {}) }
        // With voting off, the text spans more than 300 dp of the 411 dp screen width.
        assertTrue(rule.onNodeWithText("A question without votes").getUnclippedBoundsInRoot().width > 300.dp)
    }
}
