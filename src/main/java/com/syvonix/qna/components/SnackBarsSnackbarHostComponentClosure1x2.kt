package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class SnackBarsSnackbarHostComponentClosure1x2(
    private val snackbarHostState: SnackbarHostState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val message = snackbarHostState.currentSnackbarData?.message ?: ""
        Text(message)
    }
}
