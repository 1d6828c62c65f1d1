package com.syvonix.chat.uicomponents.views.chat.messages.failed

import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Preview content: a failed self message bubble built from mock data.
internal val ComposableSingletonsFailedToDeliverChatBubbleKtClosure: @Composable () -> Unit = {
    FailedToDeliverChatBubble(
        Modifier.background(MaterialTheme.colors.background),
        getMockSelfMessageUiState(),
        {}
    )
}
