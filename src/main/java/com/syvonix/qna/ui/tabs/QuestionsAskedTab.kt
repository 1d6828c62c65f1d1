/*
 * Renders the tab of asked questions by choosing a view from the QuestionsUiState and, on success,
 * handing every callback and vote value down to a lazy list. The list shows an empty view when
 * there are no questions. Otherwise it shows a sticky filter header, only when voting is enabled,
 * and one row per question keyed by id. The header slides away while the user scrolls down and
 * returns on scrolling up. On entering composition, the list scrolls once to the question whose id
 * matches scrollQuestionId, and a saved flag stops that scroll from repeating.
 */
package com.syvonix.qna.ui.tabs

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syvonix.qna.models.uimodels.QuestionUiModel
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.ui.views.EmptyView
import com.syvonix.qna.ui.views.ErrorView
import com.syvonix.qna.ui.views.Filter
import com.syvonix.qna.usecases.QuestionsUiState
import com.syvonix.qna.viewmodels.QuestionFilters

/**
 * Maps each state to one view: Error to a retry view, Loading to a loading state, and Success to
 * the list. Any other state leaves the column empty.
 */
@Composable
fun QuestionsAskedTab(
    onFilterClick: () -> Unit,
    selectedFilter: QuestionFilters,
    askedQuestions: QuestionsUiState,
    onQuestionVote: (String) -> Unit,
    onTryAgainError: () -> Unit,
    localLikes: Set<String>,
    localVotesCount: Map<String, String>,
    enableVote: Boolean,
    moderatorName: String,
    qnaColors: QnaColorsUiModel,
    scrollQuestionId: String,
    askQuestionClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (askedQuestions) {
            is QuestionsUiState.Error -> {
                ErrorView { onTryAgainError() }
            }

            is QuestionsUiState.Loading -> {
                Column {
                    if (enableVote) {
                        // The filter is drawn here with a no-op click, so it shows but cannot be
                        // opened until questions load.
                        Filter(
                            activeFilter = selectedFilter,
                            qnaColors = qnaColors,
                            onFilterClick = {}
                        )
                    }
                    LoadingState()
                }
            }

            is QuestionsUiState.Success -> {
                AskedQuestionsLazyList(
                    questions = askedQuestions.entities,
                    onFilterClick = onFilterClick,
                    selectedFilter = selectedFilter,
                    onQuestionVote = onQuestionVote,
                    localLikes = localLikes,
                    localVotesCount = localVotesCount,
                    enableVote = enableVote,
                    moderatorName = moderatorName,
                    qnaColors = qnaColors,
                    scrollQuestionId = scrollQuestionId,
                    askQuestionClick = askQuestionClick,
                )
            }

            else -> {}
        }
    }
}

/**
 * The opt-in is needed for stickyHeader, which the list uses when voting is enabled.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AskedQuestionsLazyList(
    questions: List<QuestionUiModel>,
    onFilterClick: () -> Unit,
    selectedFilter: QuestionFilters,
    onQuestionVote: (String) -> Unit,
    localLikes: Set<String>,
    localVotesCount: Map<String, String>,
    enableVote: Boolean,
    moderatorName: String,
    qnaColors: QnaColorsUiModel,
    scrollQuestionId: String,
    askQuestionClick: () -> Unit
) {
    if (questions.isEmpty()) {
        // An empty Success list offers the ask action in place of the header and rows.
        EmptyView { askQuestionClick() }
    } else {
        // The flag is saveable, so after the activity is recreated a finished scroll is not
        // replayed. It turns false only after a match is scrolled to, so with no match it stays
        // true.
        var shouldScrollToQuestion by rememberSaveable { mutableStateOf(true) }

        // This holds firstVisibleItemScrollOffset from the previous composition. That value is in
        // pixels within the current first item, so it falls when a new item becomes first. For
        // example, a change from 120 to 5 reads as a scroll up and shows the header.
        var lastScrollOffset by rememberSaveable { mutableStateOf(0) }
        var isFilterHeaderShown by rememberSaveable { mutableStateOf(true) }
        val listState = rememberLazyListState()

        // Vertical offset of the sticky filter header; hidden while the list offset grows
        val position by animateFloatAsState(
            targetValue = if (isFilterHeaderShown) 0f else -150f,
            animationSpec = tween(
                durationMillis = 250,
                delayMillis = 50,
                easing = FastOutSlowInEasing
            )
        )
        // The Unit key runs this once each time this branch enters composition. It uses the
        // questions and scrollQuestionId of that moment, and later changes do not rerun it.
        LaunchedEffect(Unit) {
            // This is -1 when no question has scrollQuestionId, and then no scroll happens. For
            // example, a match at 3 scrolls to item 4 with the filter header, and to item 3 without it.
            val scrollIndex = questions.indexOfFirst { it.id == scrollQuestionId }
            if (scrollIndex != -1 && shouldScrollToQuestion) {
                // +1 accounts for the sticky header item, which only voting shows
                listState.animateScrollToItem(index = scrollIndex + if (enableVote) 1 else 0, scrollOffset = 2)
                // animateScrollToItem suspends, so both flags change only after the scroll
                // animation ends.
                isFilterHeaderShown = false
                shouldScrollToQuestion = false
            }
        }
        // The offset is compared with its value from the previous composition. A growing offset
        // sets isFilterHeaderShown to false, which moves the header to -150. A shrinking offset brings
        // it back to 0, and an equal one keeps the last direction.
        if (listState.firstVisibleItemScrollOffset != lastScrollOffset) {
            // Reading the offset during composition recomposes this function on each scroll frame,
            // and the state writes below happen during that composition.
            if (listState.firstVisibleItemScrollOffset > lastScrollOffset) {
                isFilterHeaderShown = false
            } else {
                isFilterHeaderShown = true
            }
        }
        // The value is stored after the comparison so that the next composition compares against
        // this frame.
        lastScrollOffset = listState.firstVisibleItemScrollOffset

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState
        ) {
            if (enableVote) {
                stickyHeader {
                    // The animated position is passed in so the header moves without changing the
                    // list's items.
                    stickyFilterHeader(position, selectedFilter, qnaColors, onFilterClick)
                }
            }
            // Keys are question ids, so ids must be unique, because LazyColumn rejects duplicate
            // keys. Each row also receives its index and the full list.
            itemsIndexed(items = questions, key = { _, item -> item.id }) { index, question ->
                askedQuestionItem(index = index,
                    question = question,
                    localLikes = localLikes,
                    localVotesCount = localVotesCount,
                    enableVote = enableVote,
                    qnaColors = qnaColors,
                    onQuestionVote = onQuestionVote,
                    moderatorName = moderatorName,
                    questions = questions
                )
            }
        }

    }
}
