/*
 * Draws SendingButton able to send, using the enabledSendingButton color. Its onDetected callback
 * is empty, so detections are ignored.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.runtime.Composable
import com.syvonix.common_resources.colors.enabledSendingButton

internal val ComposableSingletonsSendingButtonKtClosure: @Composable () -> Unit = {
    SendingButton(canSend = true, colorButton = enabledSendingButton, onDetected = {})
}
