/*
 * Draws ChatNewMessagesBubble with an empty click handler, so a tap does nothing.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.runtime.Composable

internal val ComposableSingletonsChatNewMessagesBubbleKtClosure: @Composable () -> Unit = {
    ChatNewMessagesBubble(onClick = {})
}
