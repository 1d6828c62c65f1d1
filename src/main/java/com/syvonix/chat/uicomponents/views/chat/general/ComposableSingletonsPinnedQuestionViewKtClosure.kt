/*
 * Wraps one fixed call to PinnedQuestionView in an object that is itself a composable lambda, so
 * the same instance can be passed wherever a @Composable () -> Unit is expected.
 */
package com.syvonix.chat.uicomponents.views.chat.general

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsPinnedQuestionViewKtClosure : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Every input is constant: the mock session state, a green host color, both flags false, and
    // each callback is its own singleton object.
    PinnedQuestionView(
      modifier = Modifier,
      sessionMessageUiState = mockSessionMessageUiState,
      hostTextColor = Color.Green,
      authorName = "Host",
      authorPressed = false,
      wasRemovedLongExists = false,
      onAuthorPress = ComposableSingletonsPinnedQuestionViewKtClosure1x1,
      onUpvotePress = ComposableSingletonsPinnedQuestionViewKtClosure1x2,
      onUndoUpvotePress = ComposableSingletonsPinnedQuestionViewKtClosure1x3,
      onPinQuestionPress = ComposableSingletonsPinnedQuestionViewKtClosure1x4,
      onDismissQuestionPress = ComposableSingletonsPinnedQuestionViewKtClosure1x5,
      onMentionedByUserNamePress = ComposableSingletonsPinnedQuestionViewKtClosure1x6
    )
  }
}
