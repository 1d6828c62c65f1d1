package com.syvonix.qna.ui

import android.app.Dialog
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.syvonix.qna.viewmodels.QnaViewModel
import com.syvonix.qna.viewmodels.SubmitQuestionState

// The submit sheet's handlers (SubmitQuestionView).

internal fun FocusRequester.requestFocusField() = requestFocus()

/** A finished submission closes the sheet; the fragment hands the result on when its dialog goes. */
internal fun submitQuestionHandleState(dialog: Dialog, submitQuestionState: SubmitQuestionState) {
    if (submitQuestionState == SubmitQuestionState.SuccessState || submitQuestionState == SubmitQuestionState.ErrorState) {
        dialog.dismiss()
    }
}

/** The close button works unless a question is on its way. */
internal fun onCloseClick(isNotSubmitting: Boolean, dialog: Dialog?, qnaViewModel: QnaViewModel) {
    if (isNotSubmitting) dialog?.dismiss()
}

/** Sends the question once, when it has at least 5 characters; returns whether it was sent. */
internal fun onKeyboardSend(qnaViewModel: QnaViewModel, trimmedText: String, isSubmitted: Boolean): Boolean {
    if (isSubmitted || trimmedText.length < 5) return isSubmitted
    qnaViewModel.submitQuestion(trimmedText, anonymous = false)
    return true
}

/** Keeps at most [maxLength] characters, stores the draft and returns the field's new value. */
internal fun onTextChanged(newValue: TextFieldValue, maxLength: Int, qnaViewModel: QnaViewModel): TextFieldValue {
    val value = if (newValue.text.length <= maxLength) newValue
    else TextFieldValue(newValue.text.take(maxLength), TextRange(maxLength))
    qnaViewModel.submitQuestionText = value.text
    return value
}
