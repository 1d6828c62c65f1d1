/*
 * Builds a composable lambda that draws SendErrorSnackBarView, passing the host state, the click
 * callback and the dismiss callback.
 */
package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal fun SendErrorSnackBarContent(
    snackbarHostState: SnackbarHostState,
    onClick: () -> Unit,
    onDismissedErrorSnackbar: () -> Unit,
): @Composable () -> Unit = {
    SendErrorSnackBarView(snackbarHostState, onClick, onDismissedErrorSnackbar)
}
