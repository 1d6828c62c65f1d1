/*
 * Draws one question entry in Compose: a ConstraintLayout places the asker's header, the question
 * text, an optional like icon and a footer line. QuestionView chooses which parts appear from its
 * flags. The like icon shows only when the question is active and voting is enabled, and the
 * footer is either a fixed open-question label or the creation time plus a vote count. Likes and
 * vote counts arrive as a set and a map keyed by question id, and this view only reads them. A tap
 * on the icon just passes the id to onQuestionVote, so any change in likes or counts must come
 * back through new arguments.
 */
package com.syvonix.qna.ui.questions

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.syvonix.qna.R
import com.syvonix.qna.models.uimodels.QuestionUiModel
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.theme.mainPadding
import com.syvonix.qna.ui.views.EmptyCircleAvatar
import com.syvonix.qna.ui.views.LinkifyText
import com.syvonix.qna.ui.views.UserCircleAvatar

/**
 * The condition isActiveQuestion && enableVote is checked three times: for the text's end padding,
 * for whether likeRef is passed to the text constraints, and for whether the icon is emitted. Keep
 * these three checks in step, so the text never reserves room for an icon that isn't drawn or is
 * constrained against a ref with no composable.
 */
@Composable
internal fun QuestionView(
    modifier: Modifier = Modifier,
    question: QuestionUiModel,
    localLikes: Set<String>,
    localVotesCount: Map<String, String>,
    isActiveQuestion: Boolean = true,
    isOpenQuestion: Boolean = false,
    enableVote: Boolean,
    qnaColors: QnaColorsUiModel,
    onQuestionVote: (String) -> Unit,
) {
  ConstraintLayout(
      modifier =
          modifier
              .fillMaxWidth()
              .padding(start = mainPadding, top = 16.dp)) {
        // All four refs are created on every composition, even when likeRef stays unused because
        // no icon is drawn.
        val (profilePhotoRef, questionRef, likeRef, detailsRef) = createRefs()

        UserDetailsView(
            modifier = Modifier.constrainAs(profilePhotoRef) { photoConstraints() },
            photoUrl = question.photoURL,
            fullName = question.fullName,
            title = question.title,
            company = question.company,
            isAnonymous = question.anonymous)

        // With the icon present, the text needs only a 12.dp gap before it. Without the icon, the
        // text keeps the usual mainPadding from the right edge.
        val textEndPadding = if (isActiveQuestion && enableVote) 12.dp else mainPadding

        // likeRef.takeIf passes null when no icon is drawn, so the text constraints receive no
        // like ref in that case.
        LinkifyText(
            text = question.text,
            modifier =
                Modifier.padding(
                        end = textEndPadding,
                        bottom = 8.dp,
                    )
                    .constrainAs(questionRef) { questionTextConstraints(profilePhotoRef, likeRef.takeIf { isActiveQuestion && enableVote }) },
            textStyle = MaterialTheme.typography.body2,
            textColor = MaterialTheme.colors.primary,
            linkTextColor = qnaColors.mainColor,
        )
        if (isActiveQuestion && enableVote) {
          // The filled icon is used when localLikes already holds this question's id. For example,
          // localLikes = {"q1"} with question.id "q1" gives ic_like_filled, and any other id gives
          // ic_like_empty.
          val drawable =
              if (localLikes.contains(question.id)) {
                R.drawable.ic_like_filled
              } else {
                R.drawable.ic_like_empty
              }
          // Lightened tint while the like icon is pressed
          val isPressed = remember { mutableStateOf(false) }
          Image(
              painter = painterResource(drawable),
              contentDescription = null,
              modifier =
                  Modifier
                      .pointerInput(Unit) {
                        // onPress sets isPressed, then suspends in tryAwaitRelease until the
                        // finger lifts or the gesture is cancelled, and clears it either way.
                        // onTap runs only for a completed tap, so a cancelled press never calls
                        // onQuestionVote. The padding modifiers come after pointerInput, so
                        // touches on the padding around the icon also count.
                        detectTapGestures(
                            onPress = {
                              isPressed.value = true
                              tryAwaitRelease()
                              isPressed.value = false
                            },
                            onTap = { onQuestionVote(question.id) },
                        )
                      }
                      .absoluteOffset(y = (-12).dp)
                      .padding(end = 4.dp)
                      .padding(
                          start = 12.dp,
                          top = 14.dp,
                          end = 12.dp,
                          bottom = 14.dp)
                      .constrainAs(likeRef) { iconConstraints(questionRef) },
              colorFilter =
                  ColorFilter.tint(
                      if (isPressed.value) {
                        // isPressed.value is read here, during composition, so each press and
                        // release recomposes the icon with the other tint.
                        qnaColors.mainColorLighten
                      } else {
                        qnaColors.mainColor
                      }))
        }
        // An open question shows only a fixed label in the footer, without a creation time or
        // votes. Both branches use detailsRef constrained to questionRef, so the footer sits in
        // the same place either way.
        if (isOpenQuestion) {
          OpenQuestionDetails(
              modifier =
                  Modifier
                      .padding(end = mainPadding, bottom = 16.dp)
                      .constrainAs(detailsRef) {
                        detailsConstraints(questionRef)
                      },
          )
        } else {
          QuestionDetails(
              modifier =
                  Modifier
                      .padding(end = mainPadding, bottom = 16.dp)
                      .constrainAs(detailsRef) {
                        detailsConstraints(questionRef)
                      },
              created = question.created,
              localVotesCount = localVotesCount,
              questionId = question.id,
          )
        }
      }
}

/**
 * For an anonymous asker, an empty avatar and a localized placeholder name are shown, and
 * photoUrl, fullName, title and company are ignored. Otherwise the photo, the full name and an
 * optional title/company line are shown.
 */
@Composable
fun UserDetailsView(
    modifier: Modifier,
    photoUrl: String,
    fullName: String,
    title: String,
    company: String,
    isAnonymous: Boolean,
) {
  Row(
      modifier =
          modifier
              .padding(end = mainPadding, bottom = 8.dp)
              .fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top) {
        if (isAnonymous) {
          EmptyCircleAvatar()
        } else {
          UserCircleAvatar(photoUrl)
        }
        Column(
            modifier =
                Modifier.padding(start = 8.dp)
                    .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
              if (isAnonymous) {
                Text(
                    text = stringResource(id = R.string.anonymous_question_name),
                    color = MaterialTheme.colors.primary,
                    style = MaterialTheme.typography.h4)
              } else {
                Text(
                    text = fullName,
                    color = MaterialTheme.colors.primary,
                    style = MaterialTheme.typography.h4)

                // The subtitle row appears only when title or company is non-empty. " @ " is
                // inserted only when both are set: title "Lead" with company "" shows "Lead", and
                // with company "Lab" shows "Lead @ Lab". An empty part still emits a Text with
                // empty content.
                if (title.isNotEmpty() || company.isNotEmpty()) {
                  Row(
                      horizontalArrangement = Arrangement.Start,
                      verticalAlignment = Alignment.Top,
                  ) {
                    Text(
                        text = title,
                        color = MaterialTheme.colors.secondary,
                        style = MaterialTheme.typography.caption)
                    if (title.isNotEmpty() && company.isNotEmpty()) {
                      Text(
                          text = " @ ",
                          color = MaterialTheme.colors.secondary,
                          style = MaterialTheme.typography.caption,
                      )
                    }
                    Text(
                        text = company,
                        color = MaterialTheme.colors.secondary,
                        style = MaterialTheme.typography.caption)
                  }
                }
              }
            }
      }
}

/**
 * The footer shows the creation time, then the vote count looked up in localVotesCount by
 * questionId.
 */
@Composable
fun QuestionDetails(
    modifier: Modifier,
    created: String,
    localVotesCount: Map<String, String>,
    questionId: String,
) {
  Row(
      modifier = modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top) {
        Text(
            text = created,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colors.secondary,
            style = MaterialTheme.typography.overline)
        val votes = localVotesCount[questionId]
        // Counts are strings, so a missing key (null), an empty string and "0" all hide the vote
        // text. Exactly "1" picks the singular resource, and any other value picks the plural one.
        if (votes?.isNotEmpty() == true && votes != "0") {
          val votesString =
              stringResource(
                  id = if (votes == "1") R.string.vote else R.string.votes,
              )
          // The bullet separator is prepended only when created is non-empty. For example, created
          // "2h" and votes "3" give "2h • 3 " plus the plural string, while an empty created
          // starts directly at "3".
          Text(
              text = (if (created.isNotEmpty()) " \u2022 " else "") + votes + " " + votesString,
              modifier = Modifier.align(Alignment.CenterVertically),
              color = MaterialTheme.colors.secondary,
              style = MaterialTheme.typography.h6)
        }
      }
}

/**
 * Shows one localized label in the same overline style that QuestionDetails uses for the creation
 * time.
 */
@Composable
fun OpenQuestionDetails(
    modifier: Modifier,
) {
  Row(
      modifier = modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top) {
        Text(
            text = stringResource(id = R.string.open_question_details),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = MaterialTheme.colors.secondary,
            style = MaterialTheme.typography.overline)
      }
}
