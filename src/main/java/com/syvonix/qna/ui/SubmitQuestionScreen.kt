/*
 * Renders a Compose screen, usually shown in a dialog, where the user types a question of up to
 * 300 characters and sends it with the keyboard's Send action. Submission state is collected from
 * the view model's flow. While it equals the submitting state, a centered progress indicator is
 * shown and the text field is disabled. Text edits, sends and close taps are passed to helper
 * functions along with the view model, and their results replace the local field value and
 * submitted flag. Each new submission state is handed, together with the dialog when there is one,
 * to a state handler inside an effect.
 */
package com.syvonix.qna.ui

import android.app.Dialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.syvonix.common_resources.colors.red500
import com.syvonix.common_resources.fonts.laNordFamily
import com.syvonix.qna.R
import com.syvonix.qna.theme.QnaSubmitQuestionScreenTheme
import com.syvonix.qna.theme.mainPadding
import com.syvonix.qna.viewmodels.QnaViewModel
import com.syvonix.qna.viewmodels.SubmitQuestionState

@Composable
internal fun SubmitQuestionView(
    dialog: Dialog?,
    qnaViewModel: QnaViewModel
) {

    // collectAsState recomposes the screen whenever the view model emits a new submission state,
    // and the same value keys the effect further down.
    val submitQuestionState by qnaViewModel.submitQuestionState.collectAsState()

    QnaSubmitQuestionScreenTheme {

        // The view model's stored text is read only on first composition, so later changes to that
        // property do not reset the field, which keeps its own state.
        val initialText = remember {
            qnaViewModel.submitQuestionText
        }

        var textFieldState by remember {
            // The cursor starts at the end of the restored text; a 12-character draft gets
            // TextRange(12), so typing continues after it.
            mutableStateOf(
                TextFieldValue(
                    initialText,
                    TextRange(initialText.length)
                )
            )
        }

        // Remembered across recompositions and both passed into and replaced by the send handler,
        // so the handler can see whether an earlier send already happened.
        var isSubmitted by remember {
            mutableStateOf(false)
        }

        val focusRequester = remember { FocusRequester() }

        // The trimmed text gates the Send action and is what the send handler receives, while the
        // raw text drives the hint and the counter.
        val trimmedText = textFieldState.text.trim()

        // The edit handler and the counter both read this value, so they always agree on the
        // limit.
        val maxLength = 300

        // Keyed on Unit, this runs once each time the screen enters composition and asks for focus
        // on the field that carries focusRequester.
        LaunchedEffect(key1 = Unit) {
            focusRequester.requestFocusField()
        }

        // Restarts for every distinct state value; when dialog is null, the state is not handled
        // here.
        LaunchedEffect(key1 = submitQuestionState) {

            dialog?.let {

                submitQuestionHandleState(
                    dialog = it,
                    submitQuestionState = submitQuestionState
                )

            }

        }

        val isSubmitting = submitQuestionState == SubmitQuestionState.SubmittingState
        val isNotSubmitting = !isSubmitting

        // Drawn only while submitting; the empty inner Box fills the whole area around the
        // centered indicator.
        if (isSubmitting) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {

                Box(
                    modifier = Modifier.fillMaxSize()
                )

                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = qnaViewModel.qnaColors.mainColor,
                    strokeWidth = 4.dp
                )

            }
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {

            // Decorative top handle, centered horizontally, with no content description.
            Image(
                painter = painterResource(R.drawable.bottom_sheet_indicator),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(8.dp)
            )

            // Main Container of submit question screen
            Column(
                modifier = Modifier
                    .padding(
                        start = mainPadding,
                        end = mainPadding,
                        bottom = 24.dp
                    ),
                verticalArrangement = Arrangement.Top
            ) {

                // The null indication removes the ripple, and the close handler receives
                // isNotSubmitting so it can tell whether a send is in flight.
                Image(
                    painter = painterResource(R.drawable.ic_close_x_black),
                    contentDescription = stringResource(id = R.string.close_button),
                    modifier = Modifier
                        .align(Alignment.Start)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onCloseClick(
                                    isNotSubmitting = isNotSubmitting,
                                    dialog = dialog,
                                    qnaViewModel = qnaViewModel,
                                )
                            }
                        )
                        .padding(
                            start = 4.dp,
                            end = 6.dp,
                            top = 6.dp,
                            bottom = 16.dp
                        )
                )

                // weight(1f) gives the text area all vertical space left over after the close icon
                // and the counter.
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {

                    // The hint appears only for truly empty text; a field holding only spaces
                    // hides it even though that text trims to nothing.
                    if (textFieldState.text.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.ask_question_hint),
                            color = MaterialTheme.colors.secondary,
                            style = MaterialTheme.typography.h5
                        )
                    }

                    // Send is offered only from five trimmed characters: " abcd " trims to 4 and
                    // gets no action, while "abcde" gets Send.
                    val keyboardOptions = if (trimmedText.isEmpty() || trimmedText.length < 5) {
                        KeyboardOptions(
                            imeAction = ImeAction.None
                        )
                    } else {
                        KeyboardOptions(
                            imeAction = ImeAction.Send
                        )
                    }

                    // Whatever the handler returns becomes isSubmitted, so the handler decides
                    // whether the flag changes.
                    val keyboardActions = KeyboardActions(
                        onSend = {
                            isSubmitted = onKeyboardSend(
                                qnaViewModel = qnaViewModel,
                                trimmedText = trimmedText,
                                isSubmitted = isSubmitted
                            )
                        }
                    )

                    // Every edit goes through onTextChanged with the limit and the view model, and
                    // its return value becomes the field state; input is disabled while
                    // submitting.
                    BasicTextField(
                        value = textFieldState,
                        onValueChange = {
                            textFieldState = onTextChanged(
                                newValue = it,
                                maxLength = maxLength,
                                qnaViewModel = qnaViewModel
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp)
                            .focusRequester(focusRequester),
                        enabled = isNotSubmitting,
                        textStyle = TextStyle(
                            color = MaterialTheme.colors.primary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = laNordFamily,
                            lineHeight = 18.sp
                        ),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                    )
                }

                // Exact equality, so only a length of exactly 300 turns the counter red; 299 keeps
                // the secondary color.
                val maxCharsReached = textFieldState.text.length == maxLength

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = 56.dp
                        )
                ) {
                    // Counts raw characters, spaces included, so "hi " shows 3/300.
                    Text(
                        text = "${textFieldState.text.length}/$maxLength",
                        color = if (maxCharsReached) red500 else MaterialTheme.colors.secondary,
                        style = MaterialTheme.typography.caption
                    )
                }

            }
        }

    }
}
