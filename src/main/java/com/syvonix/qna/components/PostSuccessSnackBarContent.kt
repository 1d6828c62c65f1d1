/*
 * Builds a composable lambda that draws PostSuccessSnackBarView with the given host state and
 * dismiss callback.
 */
package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal fun PostSuccessSnackBarContent(
    snackbarHostState: SnackbarHostState,
    onDismissedSnackbar: () -> Unit,
): @Composable () -> Unit = {
    PostSuccessSnackBarView(snackbarHostState, onDismissedSnackbar)
}
