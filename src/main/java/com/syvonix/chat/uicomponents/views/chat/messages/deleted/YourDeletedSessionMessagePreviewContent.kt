package com.syvonix.chat.uicomponents.views.chat.messages.deleted

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val YourDeletedSessionMessagePreviewContent: @Composable () -> Unit = {
  BoundedSessionMessageView(
    messageText = stringResource(com.syvonix.chat.R.string.your_session_message_deleted_message)
  )
}
