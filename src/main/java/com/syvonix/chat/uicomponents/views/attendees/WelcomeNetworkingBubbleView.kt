/*
 * Draws a card in the brand colour that greets the attendee by name and reports clicks on its
 * underlined text to onClick. Whether the card stays or goes is left to the caller.
 */
package com.syvonix.chat.uicomponents.views.attendees

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.ui.theme.mainPadding

// Greets the attendee above the attendee list until "Got it" is clicked
@Composable
fun WelcomeNetworkingBubbleView(mainColor: Color, attendeeName: String, onClick: () -> Unit) {
    // Modifier order matters here. The first padding is the outer margin, clip and background then
    // paint the rounded card inside it, and the second padding insets the content.
    Column(
        modifier = Modifier
            .padding(mainPadding)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(mainColor)
            .padding(mainPadding)
    ) {
        // The icon text takes the h6 style's colour rather than white.
        Text(stringResource(R.string.hello_icon), style = MaterialTheme.typography.h6)
        // The attendee name is formatted into the title string resource.
        Text(stringResource(R.string.welcome_networking_title, attendeeName), color = Color.White, style = MaterialTheme.typography.subtitle1)
        Text(stringResource(R.string.welcome_networking_subtitle), color = Color.White, style = MaterialTheme.typography.body2)
        // Only this text is clickable, not the card as a whole.
        Text(
            text = stringResource(R.string.got_it_button_text),
            modifier = Modifier
                .padding(top = 8.dp)
                .clickable(onClick = onClick),
            color = Color.White,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.subtitle2
        )
    }
}
