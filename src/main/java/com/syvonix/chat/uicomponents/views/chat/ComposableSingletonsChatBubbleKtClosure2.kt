/*
 * Same as ComposableSingletonsChatBubbleKtClosure, except that the bubble's state comes from
 * getMockMemberMessageUiState rather than the self-message state.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val ComposableSingletonsChatBubbleKtClosure2: @Composable () -> Unit = {
    ChatBubble(modifier = Modifier.background(MaterialTheme.colors.background), message = getMockMemberMessageUiState())
}
