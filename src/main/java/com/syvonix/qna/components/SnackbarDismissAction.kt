/*
 * Returns a composable lambda that shows the current snackbar's action label as clickable text.
 * Tapping it dismisses whichever snackbar is shown at that moment, because currentSnackbarData is
 * read at click time, not at composition.
 */
package com.syvonix.qna.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The click handler is remembered per host state, so recomposition keeps the same lambda. With no
 * snackbar shown, the text is empty and the click finds nothing to dismiss.
 */
internal fun SnackbarDismissAction(
    snackbarHostState: SnackbarHostState,
): @Composable () -> Unit = {
    // action label of the snackbar currently shown, empty when none is shown
    val actionLabel = snackbarHostState.currentSnackbarData?.actionLabel ?: ""
    val modifier = Modifier
        .padding(22.dp)
        .background(Color.Blue)
    val onClick: () -> Unit = remember(snackbarHostState) {
        { snackbarHostState.currentSnackbarData?.dismiss() }
    }
    Text(
        text = actionLabel,
        modifier = modifier.clickable(onClick = onClick),
        color = MaterialTheme.colors.primary,
        style = MaterialTheme.typography.body2,
    )
}
