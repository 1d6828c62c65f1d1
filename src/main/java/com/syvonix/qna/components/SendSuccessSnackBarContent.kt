/*
 * Builds a composable lambda that draws SendSuccessSnackBarView with the given host state and
 * dismiss callback.
 */
package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal fun SendSuccessSnackBarContent(
    snackbarHostState: SnackbarHostState,
    onDismissedSnackbar: () -> Unit,
): @Composable () -> Unit = {
    SendSuccessSnackBarView(snackbarHostState, onDismissedSnackbar)
}
