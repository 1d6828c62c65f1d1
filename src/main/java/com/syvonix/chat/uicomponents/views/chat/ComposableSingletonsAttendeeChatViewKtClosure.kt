/*
 * Holds a composable lambda that draws AttendeeChatView for one attendee with isHost false,
 * sending image clicks to ComposableSingletonsAttendeeChatViewKtClosure1x1.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.runtime.Composable

internal val ComposableSingletonsAttendeeChatViewKtClosure: @Composable () -> Unit = {
    AttendeeChatView(
        attendeeName = "Jordan Sample",
        attendeePhotoUrl = "photo url",
        attendeeTitle = "VP Specialist @ Example Corp",
        isHost = false,
        onImageClicked = ComposableSingletonsAttendeeChatViewKtClosure1x1
    )
}
