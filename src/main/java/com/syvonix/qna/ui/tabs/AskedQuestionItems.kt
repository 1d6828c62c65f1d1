package com.syvonix.qna.ui.tabs

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syvonix.qna.models.uimodels.QuestionUiModel
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.ui.questions.AnsweredQuestionView
import com.syvonix.qna.ui.questions.OpenQuestionView
import com.syvonix.qna.ui.questions.QuestionView
import com.syvonix.qna.ui.views.Filter
import com.syvonix.qna.viewmodels.QuestionFilters

/** The filter row of the asked list, moved up by [position] (0 shown, -150 hidden) while scrolling. */
@Composable
fun stickyFilterHeader(position: Float, selectedFilter: QuestionFilters, qnaColors: QnaColorsUiModel, onFilterClick: () -> Unit) {
    Filter(
        activeFilter = selectedFilter,
        qnaColors = qnaColors,
        onFilterClick = onFilterClick,
        modifier = Modifier.offset(y = position.dp)
    )
}

/**
 * One question of the asked list: the user's own question still waiting for approval is shown dimmed, an
 * answered one with its answer, the others with their vote toggle; a divider follows all but the last.
 */
@Composable
fun askedQuestionItem(
    index: Int,
    question: QuestionUiModel,
    localLikes: Set<String>,
    localVotesCount: Map<String, String>,
    enableVote: Boolean,
    qnaColors: QnaColorsUiModel,
    onQuestionVote: (String) -> Unit,
    moderatorName: String,
    questions: List<QuestionUiModel>
) {
    when {
        !question.approved -> OpenQuestionView(question, enableVote, qnaColors, onQuestionVote)
        question.answerText.isNotEmpty() -> AnsweredQuestionView(
            question, localLikes, localVotesCount, onQuestionVote, enableVote, true, moderatorName, qnaColors
        )
        else -> QuestionView(
            question = question,
            localLikes = localLikes,
            localVotesCount = localVotesCount,
            enableVote = enableVote,
            qnaColors = qnaColors,
            onQuestionVote = onQuestionVote
        )
    }
    if (index < questions.lastIndex) QuestionDivider()
}
