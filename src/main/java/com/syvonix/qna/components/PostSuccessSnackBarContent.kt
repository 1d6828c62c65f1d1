package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal fun PostSuccessSnackBarContent(
    snackbarHostState: SnackbarHostState,
    onDismissedErrorSnackbar: () -> Unit,
): @Composable () -> Unit = {
    PostSuccessSnackBarView(snackbarHostState, onDismissedErrorSnackbar)
}
