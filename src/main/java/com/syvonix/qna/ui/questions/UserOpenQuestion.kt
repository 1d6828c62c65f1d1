/*
 * Shows an open question as a dimmed, inactive entry by passing to QuestionView, forwarding
 * enableVote and the vote callback unchanged.
 */
package com.syvonix.qna.ui.questions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.syvonix.qna.models.uimodels.QuestionUiModel
import com.syvonix.qna.theme.QnaColorsUiModel

@Composable
internal fun OpenQuestionView(
    questionUiModel: QuestionUiModel,
    enableVote: Boolean,
    qnaColors: QnaColorsUiModel,
    onQuestionVote: (questionId: String) -> Unit
) {
    // Empty local likes and vote counts are passed instead of caller state, and alpha 0.6 draws
    // the view at 60% opacity.
    QuestionView(
        modifier = Modifier
            .alpha(0.6f),
        question = questionUiModel,
        localLikes = setOf(),
        localVotesCount = mapOf(),
        isActiveQuestion = false,
        isOpenQuestion = true,
        enableVote = enableVote,
        qnaColors = qnaColors,
        onQuestionVote = onQuestionVote
    )
}
