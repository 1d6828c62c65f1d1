/*
 * Draws ChatThreadToolBar titled "Thread" with a join hint and sending allowed.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.runtime.Composable
import com.syvonix.common_resources.colors.enabledSendingButton

internal val ComposableSingletonsChatThreadToolBarKtClosure2: @Composable () -> Unit = {
    ChatThreadToolBar(
        upIconBackground = null,
        title = "Thread",
        threadInitHint = "Join a conversation",
        canSend = true,
        sendButtonColor = enabledSendingButton,
        onClicked = ComposableSingletonsChatThreadToolBarKtClosure2x1
    )
}
