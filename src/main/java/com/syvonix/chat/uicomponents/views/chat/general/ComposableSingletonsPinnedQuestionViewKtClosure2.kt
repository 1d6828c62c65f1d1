/*
 * A composable-lambda object that renders ShortPinnedQuestionView from
 * getMockSessionMessageUiState, with a click handler that does nothing.
 */
package com.syvonix.chat.uicomponents.views.chat.general

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPinnedQuestionViewKtClosure2 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    ShortPinnedQuestionView(
      sessionMessage = getMockSessionMessageUiState(),
      onMessageClicked = {}
    )
  }
}
