/*
 * Provides a composable lambda object that draws the same sample bubble as the preview, over the
 * theme's background color.
 */
package com.syvonix.chat.uicomponents.views.chat.messages.blocked

import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsBlockedMessageChatBubbleKtClosure : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BlockedMessageChatBubble(Modifier.background(MaterialTheme.colors.background), getMockSelfMessageUiState())
    }
}
