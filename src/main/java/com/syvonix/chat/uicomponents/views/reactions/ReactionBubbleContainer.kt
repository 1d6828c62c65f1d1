/*
 * Shows a full-screen, half-white overlay with a reaction bubble at a given screen position, and
 * reports taps on a reaction or on the background to the caller. The input flag drives two local
 * flags in sequence: the overlay is composed before the bubble is shown, and it stays until the
 * bubble has been hidden.
 */
package com.syvonix.chat.uicomponents.views.reactions

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay

@Composable
fun ReactionBubbleContainer(
    showReactionBubbleContainerBox: Boolean,
    reactionBubblePositionX: Dp?,
    reactionBubblePositionY: Dp?,
    toolbarHeight: Dp,
    onContainerBackgroundClicked: () -> Unit,
    onBubbleReactionClicked: (String) -> Unit,
) {
    // The first flag controls whether the overlay is composed, and the second is passed to the
    // bubble as its visibility.
    val showBubbleReactionContainer = remember { mutableStateOf(false) }
    val showReactionBubble = remember { mutableStateOf(false) }
    // The container is shown before the bubble and hidden only after the bubble is gone.
    LaunchedEffect(showReactionBubbleContainerBox) {
        if (showReactionBubbleContainerBox) {
            showBubbleReactionContainer.value = true
            // The short pause lets the overlay compose one step ahead of the bubble.
            delay(10)
            showReactionBubble.value = true

        } else {
            showReactionBubble.value = false
            // Keeps the overlay composed for 80 ms after the bubble flag turns false.
            delay(80)
            showBubbleReactionContainer.value = false
        }

    }
    // Nothing is drawn unless both coordinates are known, even if the container flag is true.
    if (showBubbleReactionContainer.value && reactionBubblePositionX != null && reactionBubblePositionY != null) {
        // This state is dropped when the branch leaves composition, so each new showing fades from
        // transparent to half-white over 250 ms.
        val backgroundColor = remember { Animatable(Color.Transparent) }
        LaunchedEffect(key1 = Unit) {
            backgroundColor.animateTo(
                Color.White.copy(alpha = 0.5f),
                tween(250),
            )
        }
        val interactionSource = MutableInteractionSource()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor.value)
                .zIndex(0f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onContainerBackgroundClicked
                )
        ) {
            // The Y position is shifted up by the toolbar height, so a 300 dp position with a 56
            // dp toolbar yields a 244 dp offset.
            val modifier = Modifier.offset(
                x = reactionBubblePositionX, y = Dp(
                    (reactionBubblePositionY.value - toolbarHeight.value)
                )
            )
            ReactionsBubbleAnimations(
                modifier = modifier,
                showReactionBubble.value,
                onReactionClick = {
                    onBubbleReactionClicked.invoke(it)
                }
            )
        }


    }
}
