/*
 * Builds the main Q&A screen in Jetpack Compose: a top bar, a pager with tabs of asked and
 * answered questions, an optional ask-question button, a filter bottom sheet and result snackbars.
 * MainScreen collects the view model's state flows, so a change to questions, likes, vote counts,
 * filters or snackbar state recomposes the screen, and user actions go back to QnaViewModel. The
 * snackbar state drives two things: a LaunchedEffect that shows the snackbar and then clears the
 * state, and a when block that picks which wrapper draws it. Two nested-scroll connections and
 * their modifier helpers let a layout take one axis of scroll, and the pager uses the horizontal
 * one.
 */
package com.syvonix.qna.ui

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R
import com.syvonix.qna.components.PostSuccessSnackBarWrapper
import com.syvonix.qna.components.SendErrorSnackBarWrapper
import com.syvonix.qna.components.SendSuccessSnackBarWrapper
import com.syvonix.qna.components.TopAppBarNavigationStartTitle
import com.syvonix.qna.ui.tabs.TabItem
import com.syvonix.qna.ui.tabs.Tabs
import com.syvonix.qna.ui.views.AskQuestionButtonView
import com.syvonix.qna.viewmodels.QnaViewModel
import com.syvonix.qna.viewmodels.SnackBarQuestionResultUiState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

// Consumes the vertical part of every scroll and fling before the children get it.
private val VerticalScrollConsumer = object : NestedScrollConnection {
    // Returning an offset from onPreScroll marks that amount as consumed. With x zeroed, an
    // available delta of (12, 30) returns (0, 30), so descendants are left (12, 0).
    override fun onPreScroll(available: Offset, source: NestedScrollSource) =
        available.copy(x = 0f)

    // Flings are split the same way: a velocity of (500, -800) returns (0, -800), so only the
    // horizontal 500 is left for the child.
    override suspend fun onPreFling(available: Velocity) =
        available.copy(x = 0f)
}
// Consumes the horizontal part of every scroll and fling before the children get it.
private val HorizontalScrollConsumer = object : NestedScrollConnection {
    // This mirrors the vertical consumer: (12, 30) returns (12, 0), so descendants get only the
    // vertical 30.
    override fun onPreScroll(available: Offset, source: NestedScrollSource) =
        available.copy(y = 0f)

    // A fling of (500, -800) is reported as consumed (500, 0), which leaves just the vertical
    // -800.
    override suspend fun onPreFling(available: Velocity) =
        available.copy(y = 0f)
}
/**
 * Adds the vertical consumer to the nested-scroll chain. With disabled = false the receiver comes
 * back unchanged, so callers can switch it without branching.
 */
fun Modifier.disabledVerticalPointerInputScroll(disabled: Boolean = true) =
    if (disabled) this.nestedScroll(VerticalScrollConsumer) else this

/**
 * Works like the vertical helper but for the horizontal axis. The HorizontalPager below uses the
 * default true, so horizontal deltas passing this node in the pre-scroll pass are consumed before
 * nested scrollables beneath it see them.
 */
fun Modifier.disabledHorizontalPointerInputScroll(disabled: Boolean = true) =
    if (disabled) this.nestedScroll(HorizontalScrollConsumer) else this

/**
 * dialog may be null and is only passed on to closeQna. activity is given to the view model to
 * open the ask-question screen and to retry a failed send.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
@Composable
fun MainScreen(activity: AppCompatActivity, qnaViewModel: QnaViewModel, dialog: Dialog?) {

    // Each collected value is read during composition, so an emission on any of these flows
    // recomposes the parts that read it. The two tabs keep separate vote counts but share the
    // likes state.
    val askedQuestionsState = qnaViewModel.askedQuestionsState.collectAsState()
    val answeredQuestionsState = qnaViewModel.answeredQuestionsState.collectAsState()
    val snackBarState = qnaViewModel.snackBarState.collectAsState()
    val questionFiltersState = qnaViewModel.questionFiltersState.collectAsState()
    val userLikesState = qnaViewModel.userLikesState.collectAsState()
    val askedVotesState = qnaViewModel.askedVotesCountState.collectAsState()
    val answeredVotesState = qnaViewModel.answeredVotesCountState.collectAsState()
    // Session details and colours are read directly rather than collected as flows.
    val qnaSessionDetails = qnaViewModel.qnaSessionDetails
    val qnaColors = qnaViewModel.qnaColors

    // The filter sheet starts hidden. The asked tab's filter click shows it and the sheet's first
    // callback hides it; both go through coroutineScope because show and hide suspend.
    val bottomSheetState =
        rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // The scope is tied to this composable's lifetime, so a pending sheet animation is cancelled
    // when MainScreen leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // The host is remembered so it survives recompositions; the effect below drives it and the
    // snackbar wrappers draw from it.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the snackbar state, so each new value cancels the running effect, along with any
    // snackbar still waiting, and starts it again. showSnackbar suspends until the snackbar is
    // dismissed or times out, and only then is dismissSnackBar called.
    LaunchedEffect(snackBarState.value) {
        // The error state uses Indefinite, so it stays until dismissed; its wrapper offers retry
        // and dismiss. Every other state uses the short timeout.
        snackbarHostState.showSnackbar(
            duration = if (snackBarState.value is SnackBarQuestionResultUiState.QnaSendQuestionErrorState) SnackbarDuration.Indefinite else SnackbarDuration.Short,
            message = "",
            actionLabel = null
        )
        qnaViewModel.dismissSnackBar()
    }

    // Choosing a filter in the sheet calls setQuestionFilter, and the result comes back through
    // questionFiltersState as the asked tab's selectedFilter. The tab list inside content is
    // rebuilt on every recomposition from the latest collected values.
    ModalBottomSheetLayout(
        sheetContent = {
            FilterQuestionsBottomSheetModalContent(
                { coroutineScope.launch { bottomSheetState.hide() } },
                { filter -> qnaViewModel.setQuestionFilter(filter) }
            )
        },
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        scrimColor = androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.4f),
        content = {
            val tabs = listOf(
                TabItem.QuestionAsked(
                    onFilterClick = { coroutineScope.launch { bottomSheetState.show() } },
                    onTryAgainError = { qnaViewModel.refreshAskedQuestions() },
                    selectedFilter = questionFiltersState.value,
                    askedQuestions = askedQuestionsState.value,
                    onQuestionVote = qnaViewModel::onQuestionVote,
                    localLikes = userLikesState.value,
                    localVotesCount = askedVotesState.value,
                    enableVote = qnaSessionDetails.enableVote,
                    moderatorName = qnaSessionDetails.moderatorName,
                    qnaColors = qnaColors,
                    scrollQuestionId = qnaViewModel.qnaScrolledQuestionId,
                    askQuestionClick = { qnaViewModel.openAskQuestionScreen(activity) }
                ),
                TabItem.QuestionAnswered(
                    answeredQuestions = answeredQuestionsState.value,
                    localLikes = userLikesState.value,
                    localVotesCount = answeredVotesState.value,
                    onTryAgainError = qnaViewModel::refreshAnsweredQuestions,
                    onQuestionVote = qnaViewModel::onQuestionVote,
                    enableVote = qnaSessionDetails.enableVote,
                    moderatorName = qnaSessionDetails.moderatorName,
                    qnaColors = qnaColors,
                    askQuestionClick = { qnaViewModel.openAskQuestionScreen(activity) }
                )
            )
            val pagerState = rememberPagerState()

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The close icon asks the view model to close Q&A with the given dialog.
                Box(Modifier, contentAlignment = Alignment.TopStart) {
                    TopAppBarNavigationStartTitle(
                        navigationIcon = R.drawable.close_x_button_black,
                        onNavIconPressed = { qnaViewModel.closeQna(dialog) },
                        title = { Text(text = stringResource(R.string.qna_screen_title)) },
                        backgroundColor = MaterialTheme.colors.background,
                        elevation = 0
                    )
                }
                Box(Modifier, contentAlignment = Alignment.TopStart) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // weight(1f) gives this box the height left after the optional ask button
                        // below is measured, which keeps the button under the pager.
                        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Tabs and the pager share pagerState, and each tab selection is
                                // also reported to the view model.
                                Tabs(
                                    tabs = tabs,
                                    pagerState = pagerState,
                                    qnaColors = qnaColors,
                                    handleTabSelection = { tab -> qnaViewModel.onTabSelected(tab) }
                                )
                                // There is one page per tab, two here, and each page draws its own
                                // tab's screen().
                                HorizontalPager(
                                    count = tabs.size,
                                    modifier=Modifier.disabledHorizontalPointerInputScroll(),
                                    state = pagerState,
                                ) { page ->
                                    tabs[page].screen()
                                }
                            }
                            // These wrappers are drawn after the pager in the same box, so the
                            // chosen one sits over the list. Error and approved results align to
                            // the top and a successful send to the bottom. All of them share
                            // snackbarHostState, and the idle state or any other value draws
                            // nothing.
                            when (snackBarState.value) {
                                // Retry resends through the activity, and dismiss clears the state
                                // the same way the effect does after a snackbar ends.
                                SnackBarQuestionResultUiState.QnaSendQuestionErrorState -> SendErrorSnackBarWrapper(
                                    Modifier.align(Alignment.TopCenter),
                                    snackbarHostState,
                                    { qnaViewModel.retrySendQuestion(activity) },
                                    { qnaViewModel.dismissSnackBar() }
                                )
                                SnackBarQuestionResultUiState.QnaSendQuestionSuccessState -> SendSuccessSnackBarWrapper(
                                    Modifier.align(Alignment.BottomCenter),
                                    snackbarHostState,
                                    { qnaViewModel.dismissSnackBar() }
                                )
                                SnackBarQuestionResultUiState.QnaApprovedQuestionSuccessState -> PostSuccessSnackBarWrapper(
                                    Modifier.align(Alignment.TopCenter),
                                    snackbarHostState,
                                    { qnaViewModel.dismissSnackBar() }
                                )
                                SnackBarQuestionResultUiState.QnaQuestionIdleState -> {
                                }
                                else->{}
                            }
                        }

                        // The ask button appears only when the session allows submissions. It
                        // opens the same screen as the tabs' askQuestionClick.
                        if (qnaSessionDetails.enableQuestionSubmission)
                            AskQuestionButtonView(
                                qnaColors = qnaColors,
                                handleAction = { qnaViewModel.openAskQuestionScreen(activity) }
                            )
                    }
                }
            }

        }
    )
}
