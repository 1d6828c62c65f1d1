package com.syvonix.chat.uicomponents.views.reactions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syvonix.chat.util.ReactionHelper

/**
 * The bubble of reactions that the add-reaction button opens over a message. It grows in while visible and shrinks
 * away when hidden; a click on a reaction hands its type to onReactionClick.
 */
@Composable
fun ReactionsBubbleAnimations(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onReactionClick: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = scaleIn() + fadeIn(),
        exit = scaleOut() + fadeOut(),
    ) {
        Row(
            Modifier
                .shadow(6.dp, RoundedCornerShape(24.dp))
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            ReactionHelper.reactions.forEach { (type, icon) ->
                Text(
                    text = icon,
                    modifier = Modifier
                        .clickable { onReactionClick(type) }
                        .padding(6.dp),
                    style = MaterialTheme.typography.h6
                )
            }
        }
    }
}
