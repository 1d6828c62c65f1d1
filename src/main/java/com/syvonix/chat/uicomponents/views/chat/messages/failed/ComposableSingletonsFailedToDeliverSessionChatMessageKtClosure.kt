package com.syvonix.chat.uicomponents.views.chat.messages.failed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Preview content: a failed session chat message built from mock data.
internal val ComposableSingletonsFailedToDeliverSessionChatMessageKtClosure: @Composable () -> Unit = {
    FailedToDeliverSessionChatMessage(
        mockSessionMessageUiState,
        false,
        Color.Green,
        null,
        {},
        {}
    )
}
