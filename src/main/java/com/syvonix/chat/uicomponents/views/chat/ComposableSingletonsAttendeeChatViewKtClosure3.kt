/*
 * Draws AttendeeChatView with more arguments than the other two attendee lambdas: isMod false, a
 * green userColor and an accessLevel of "Host".
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val ComposableSingletonsAttendeeChatViewKtClosure3: @Composable () -> Unit = {
    AttendeeChatView(
        attendeeName = "Jordan Sample",
        attendeePhotoUrl = "photo url",
        attendeeTitle = "VP Specialist @ Example Corp",
        isMod = false,
        isHost = false,
        userColor = Color.Green,
        accessLevel = "Host",
        onImageClicked = ComposableSingletonsAttendeeChatViewKtClosure3x1
    )
}
