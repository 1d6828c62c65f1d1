/*
 * Draws the full-width, pill-shaped ask button; it only forwards the click to handleAction and
 * takes its background and text colours from the host palette rather than the theme. Declared on
 * ColumnScope, so it can only be called inside a Column.
 */
package com.syvonix.qna.ui.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.theme.mainPadding

/** The "Ask a question" button under the tabs, in the host's main colour. */
@Composable
fun ColumnScope.AskQuestionButtonView(qnaColors: QnaColorsUiModel, handleAction: () -> Unit) {
    // A height of 48dp with a 24dp corner radius makes both ends semicircular.
    Button(
        onClick = handleAction,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = mainPadding, vertical = 16.dp)
            .height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = qnaColors.mainColor, contentColor = qnaColors.buttonTextColor)
    ) {
        // The label is the ask_question_text string resource, so it follows the app's locale.
        Text(stringResource(R.string.ask_question_text), style = MaterialTheme.typography.subtitle1)
    }
}
