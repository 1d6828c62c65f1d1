package com.syvonix.chat.uicomponents.views.chat.general

import androidx.compose.runtime.Composable

internal object UserBannedViewPreviewContent : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    UserBannedView(activity = null, email = "user@domain.example")
  }
}
