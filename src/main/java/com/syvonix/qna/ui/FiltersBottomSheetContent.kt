package com.syvonix.qna.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R
import com.syvonix.qna.theme.mainPadding
import com.syvonix.qna.viewmodels.QuestionFilters

/**
 * Shows two filter rows and a cancel row. Choosing a filter calls onDismiss first and then passes
 * that filter to setFilterSelected, so the caller is asked to close before it receives the
 * selection.
 */
@Composable
fun FilterQuestionsBottomSheetModalContent(
    onDismiss: () -> Unit,
    setFilterSelected: (QuestionFilters) -> Unit
) {
    // Only horizontal padding is applied; top and bottom are zero, so the fixed 72.dp row heights
    // set the vertical spacing.
    Column(
        modifier = Modifier
            .background(
                color = MaterialTheme.colors.background,
            )
            .padding(start = mainPadding, top = 0.dp, end = mainPadding, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is the filter's own value, so the text shown always matches the filter that is
        // reported.
        FilterItem({
            onDismiss()
            setFilterSelected.invoke(QuestionFilters.RecentlyAsked)
        }, QuestionFilters.RecentlyAsked.value)
        // Dividers sit only between rows, so none appears below the cancel row.
        Divider(
            color = MaterialTheme.colors.surface,
            thickness = 1.dp,
        )
        FilterItem({
            onDismiss()
            setFilterSelected.invoke(QuestionFilters.MostVoted)
        }, QuestionFilters.MostVoted.value)
        Divider(
            color = MaterialTheme.colors.surface,
            thickness = 1.dp,
        )
        // Cancel only dismisses and never calls setFilterSelected.
        CancelItem(onDismiss)
    }
}

@Composable
fun FilterItem(onClick: () -> Unit, filterText: String) {
    // The whole full-width row is the touch target, not just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable(onClick = {
                onClick.invoke()
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Align CenterVertically overrides the Row's Top alignment for this text, so the label
        // sits mid-height at the start.
        Text(
            text = filterText,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.subtitle2
        )
    }
}

@Composable
fun CancelItem(onClick: () -> Unit) {
    // Align Center on the text overrides TopStart, so the cancel label is centered, unlike the
    // start-aligned filter labels.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .clickable(onClick = { onClick.invoke() }),
        contentAlignment = Alignment.TopStart
    ) {
        // The secondaryVariant colour sets the cancel label apart from the primary-coloured filter
        // labels.
        Text(
            text = stringResource(R.string.question_filter_cancel),
            modifier = Modifier
                .align(Alignment.Center),
            color = MaterialTheme.colors.secondaryVariant,
            style = MaterialTheme.typography.subtitle2
        )
    }
}
