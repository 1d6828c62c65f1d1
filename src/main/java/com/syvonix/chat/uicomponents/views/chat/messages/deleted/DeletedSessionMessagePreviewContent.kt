package com.syvonix.chat.uicomponents.views.chat.messages.deleted

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val DeletedSessionMessagePreviewContent: @Composable () -> Unit = {
  BoundedSessionMessageView(
    messageText = stringResource(com.syvonix.chat.R.string.the_session_message_deleted_message)
  )
}
