package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal fun SnackBarsSendSuccessSnackBarWrapperClosure1x1x1(
    snackbarHostState: SnackbarHostState,
    onDismissedErrorSnackbar: () -> Unit,
): @Composable () -> Unit = {
    SendSuccessSnackBarView(snackbarHostState, onDismissedErrorSnackbar)
}
