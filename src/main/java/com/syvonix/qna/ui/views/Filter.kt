/*
 * Draws the row naming the asked list's active filter between a tinted filter icon and an arrow;
 * tapping anywhere on the row calls onFilterClick. The caller's modifier is applied first, so it
 * can shift the whole row, as the sticky header does with its offset.
 */
package com.syvonix.qna.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.theme.mainPadding
import com.syvonix.qna.viewmodels.QuestionFilters

/** The asked list's filter row: the active filter's name; a click opens the filter sheet. */
@Composable
fun Filter(activeFilter: QuestionFilters, qnaColors: QnaColorsUiModel, onFilterClick: () -> Unit, modifier: Modifier = Modifier) {
    // The background comes before the click and padding modifiers, so it fills the padded row, and
    // the padding lies inside the clickable area, so the margins respond to taps too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .clickable(onClick = onFilterClick)
            .padding(horizontal = mainPadding, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the leading icon is tinted with the host's main colour; the trailing arrow keeps
        // its drawable colours.
        Image(painterResource(R.drawable.filter_questions_ic), null, colorFilter = ColorFilter.tint(qnaColors.mainColor))
        Text(
            text = activeFilter.value,
            modifier = Modifier.padding(horizontal = 8.dp),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h4
        )
        Image(painterResource(R.drawable.filter_questions_arrow_ic), null)
    }
}
