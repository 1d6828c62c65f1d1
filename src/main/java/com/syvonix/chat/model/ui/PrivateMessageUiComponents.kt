/*
 * The paddings and the four corner radii, in Dp, of one private-chat message bubble.
 */
package com.syvonix.chat.model.ui

import androidx.compose.ui.unit.Dp

data class PrivateMessageUiComponents(
    val paddingStart: Dp,
    val paddingTop: Dp,
    val paddingEnd: Dp,
    val paddingBottom: Dp,
    val topStartBubbleCorner: Dp,
    val topEndBubbleCorner: Dp,
    val bottomStartBubbleCorner: Dp,
    val bottomEndBubbleCorner: Dp,
)
