package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal class SnackBarsSendSuccessSnackBarWrapperClosure1x1x1(
    private val snackbarHostState: SnackbarHostState,
    private val onDismissedErrorSnackbar: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SendSuccessSnackBarView(snackbarHostState, onDismissedErrorSnackbar)
    }
}
