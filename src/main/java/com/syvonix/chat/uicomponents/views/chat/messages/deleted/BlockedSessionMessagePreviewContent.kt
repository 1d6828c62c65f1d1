package com.syvonix.chat.uicomponents.views.chat.messages.deleted

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val BlockedSessionMessagePreviewContent: @Composable () -> Unit = {
  BoundedSessionMessageView(
    messageText = stringResource(com.syvonix.chat.R.string.session_message_blocked_message)
  )
}
