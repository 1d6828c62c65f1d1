/*
 * Returns a composable lambda that shows the current snackbar's message, or an empty Text when the
 * host shows no snackbar.
 */
package com.syvonix.qna.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal fun SnackbarMessageText(
    snackbarHostState: SnackbarHostState,
): @Composable () -> Unit = {
    val message = snackbarHostState.currentSnackbarData?.message ?: ""
    Text(message)
}
