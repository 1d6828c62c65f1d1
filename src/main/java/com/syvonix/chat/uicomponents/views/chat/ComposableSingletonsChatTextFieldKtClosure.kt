/*
 * Draws ChatTextField with a message already present, the enabledSendingButton color and no focus.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.runtime.Composable
import com.syvonix.common_resources.colors.enabledSendingButton

internal val ComposableSingletonsChatTextFieldKtClosure: @Composable () -> Unit = {
    ChatTextField(
        onSendClicked = ComposableSingletonsChatTextFieldKtClosure1x1,
        hasMessageValue = true,
        buttonColor = enabledSendingButton,
        focus = false,
        onDetected = ComposableSingletonsChatTextFieldKtClosure1x2
    )
}
