package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal class SnackBarsSendErrorSnackBarWrapperClosure1x1x1(
    private val snackbarHostState: SnackbarHostState,
    private val onClick: () -> Unit,
    private val onDismissedErrorSnackbar: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SendErrorSnackBarView(snackbarHostState, onClick, onDismissedErrorSnackbar)
    }
}
