/*
 * Renders the answered-questions tab from one QuestionsUiState: an error view with a retry, a
 * skeleton while loading, an empty view that leads to asking, or a lazily built list of answered
 * cards separated by dividers. Likes and vote counts come from the caller's local state rather
 * than from the question models, so they can change without the list itself changing.
 */
package com.syvonix.qna.ui.tabs

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.theme.mainPadding
import com.syvonix.qna.ui.questions.AnsweredQuestionView
import com.syvonix.qna.ui.views.EmptyView
import com.syvonix.qna.ui.views.ErrorView
import com.syvonix.qna.ui.views.QuestionSkeletonAnimation
import com.syvonix.qna.usecases.QuestionsUiState

@Composable
fun QuestionsAnsweredTab(
    answeredQuestions: QuestionsUiState,
    localLikes: Set<String>,
    localVotesCount: Map<String, String>,
    onTryAgainError: () -> Unit,
    onQuestionVote: (String) -> Unit,
    enableVote: Boolean,
    moderatorName: String,
    qnaColors: QnaColorsUiModel,
    askQuestionClick: () -> Unit
) {
    // Error and Loading replace the whole tab; only Success builds a list.
    when (answeredQuestions) {
        is QuestionsUiState.Error -> ErrorView { onTryAgainError() }
        is QuestionsUiState.Loading -> LoadingState()
        is QuestionsUiState.Success -> {
            val questions = answeredQuestions.entities
            if (questions.isEmpty()) {
                EmptyView { askQuestionClick() }
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Keying items by question id lets the lazy list keep each item's state when a
                    // refresh reorders or inserts questions; ids must be unique, since a repeated
                    // key makes the lazy list throw.
                    itemsIndexed(items = questions, key = { _, item -> item.id }) { index, question ->
                        AnsweredQuestionView(
                            answeredQuestion = question,
                            localLikes = localLikes,
                            localVotesCount = localVotesCount,
                            onQuestionVote = onQuestionVote,
                            enableVote = enableVote,
                            isActiveQuestion = true,
                            moderatorName = moderatorName,
                            qnaColors = qnaColors
                        )
                        // No divider after the last item: with three questions, dividers follow
                        // indices 0 and 1 only.
                        if (index < questions.lastIndex) QuestionDivider()
                    }
                }
            }
        }
        else -> {}
    }
}

/** The loading skeleton: four question placeholders in the pulsing colour. */
@Composable
fun LoadingState() {
    QuestionSkeletonAnimation { color -> AnsweredQuestionsSkeletons(color) }
}

@Composable
internal fun QuestionDivider() {
    // A 1dp line inset by mainPadding on both sides, in the theme's surface colour; the asked
    // list's items use it too.
    Divider(Modifier.padding(horizontal = mainPadding), color = MaterialTheme.colors.surface, thickness = 1.dp)
}
