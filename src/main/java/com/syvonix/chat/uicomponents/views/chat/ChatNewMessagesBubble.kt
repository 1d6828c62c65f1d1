/*
 * Draws a rounded, clickable white-on-colour pill with a label and a down arrow. What a click does
 * is up to onClick.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.common_resources.colors.newMessageBackground

// The pill over the bottom of a chat list telling of messages below the scrolled-away position
@Composable
fun ChatNewMessagesBubble(onClick: () -> Unit) {
    // Clip comes before background and clickable, so the ripple follows the rounded shape. Padding
    // comes last, so the whole padded area takes taps.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(newMessageBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(R.string.new_messages_bubble), color = Color.White, style = MaterialTheme.typography.subtitle2)
        // The arrow has no content description; the text beside it carries the meaning.
        Icon(painterResource(R.drawable.ic_arrow_down), null, Modifier.padding(start = 4.dp), tint = Color.White)
    }
}
