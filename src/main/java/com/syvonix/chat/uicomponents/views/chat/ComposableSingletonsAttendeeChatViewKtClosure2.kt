/*
 * Draws the same AttendeeChatView as ComposableSingletonsAttendeeChatViewKtClosure, but with
 * isHost true and its own image click handler, ComposableSingletonsAttendeeChatViewKtClosure2x1.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.runtime.Composable

internal val ComposableSingletonsAttendeeChatViewKtClosure2: @Composable () -> Unit = {
    AttendeeChatView(
        attendeeName = "Jordan Sample",
        attendeePhotoUrl = "photo url",
        attendeeTitle = "VP Specialist @ Example Corp",
        isHost = true,
        onImageClicked = ComposableSingletonsAttendeeChatViewKtClosure2x1
    )
}
