/*
 * Shows an answered question as the shared question card with the moderator's reply drawn beneath
 * it. AnsweredQuestionView passes the vote state and callback unchanged to QuestionView, then
 * places a thin coloured bar beside ModeratorAnswerView. ModeratorAnswerView stacks the moderator
 * name row, the answer text and the answer time. All values arrive as ready strings, and no state
 * is held here, so votes leave only through onQuestionVote.
 */
package com.syvonix.qna.ui.questions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syvonix.qna.models.uimodels.QuestionUiModel
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.theme.mainPadding
import com.syvonix.qna.ui.views.ModeratorCircleAvatar

@Composable
fun AnsweredQuestionView(
    answeredQuestion: QuestionUiModel,
    localLikes: Set<String>,
    localVotesCount: Map<String, String>,
    onQuestionVote: (String) -> Unit,
    enableVote: Boolean,
    isActiveQuestion: Boolean,
    moderatorName: String,
    qnaColors: QnaColorsUiModel
) {
    Column {
        // localLikes, localVotesCount, enableVote and isActiveQuestion are only forwarded, so how
        // votes display and react is decided inside QuestionView.
        QuestionView(
            modifier = Modifier,
            question = answeredQuestion,
            localLikes = localLikes,
            localVotesCount = localVotesCount,
            isActiveQuestion = isActiveQuestion,
            enableVote = enableVote,
            qnaColors = qnaColors,
            onQuestionVote = onQuestionVote
        )

        Column(modifier = Modifier.padding(start = mainPadding, end = mainPadding)) {
            // height(IntrinsicSize.Max) gives the row a fixed height taken from its tallest child,
            // which lets the Spacer's fillMaxHeight stretch the bar to the full height of the
            // answer text.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 14.dp)
                .height(IntrinsicSize.Max)) {

                // The 4 dp bar in the theme's mainColor marks the block as the reply to the
                // question above.
                Spacer(modifier = Modifier
                    .fillMaxHeight()
                    .width(4.dp)
                    .background(qnaColors.mainColor))

                // Answer text and time come from the question model, while moderatorName is
                // supplied by the caller.
                ModeratorAnswerView(
                    answeredQuestion.answerText,
                    answeredQuestion.answeredAt,
                    moderatorName = moderatorName
                )
            }
        }
    }
}

@Composable
fun ModeratorAnswerView(
    answerText: String,
    answeredAt: String,
    moderatorName: String
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 10.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                ModeratorDetailsView(moderatorName)

                Text(
                    text = answerText,
                    style = MaterialTheme.typography.body2,
                    color = Color.Black,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                )

                ModeratorQuestionDetails(answeredAt)
            }
        }
    }
}

@Composable
fun ModeratorDetailsView(
    moderatorName: String
) {
    Row(modifier = Modifier
        .padding(bottom = 8.dp)
        .fillMaxWidth()) {

        ModeratorCircleAvatar()

        Column(modifier = Modifier
            .padding(start = 8.dp)
            .align(Alignment.CenterVertically)) {
            // A long moderator name is cut to one line ending in an ellipsis, so it cannot push
            // the answer text down.
            Text(
                text = moderatorName,
                style = MaterialTheme.typography.h4,
                color = MaterialTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
fun ModeratorQuestionDetails(
    answeredAt: String
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // answeredAt is shown exactly as given, with no date formatting here.
        Text(
            text = answeredAt,
            style = MaterialTheme.typography.overline,
            color = MaterialTheme.colors.secondary
        )
    }
}
