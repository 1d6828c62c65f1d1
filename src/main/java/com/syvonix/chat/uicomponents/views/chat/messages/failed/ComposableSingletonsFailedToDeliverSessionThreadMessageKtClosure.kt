package com.syvonix.chat.uicomponents.views.chat.messages.failed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Preview content: a failed session thread message built from mock data.
internal val ComposableSingletonsFailedToDeliverSessionThreadMessageKtClosure: @Composable () -> Unit = {
    FailedToDeliverSessionThreadMessage(
        mockSessionMessageUiState,
        false,
        Color.Green,
        null,
        {},
        {}
    )
}
