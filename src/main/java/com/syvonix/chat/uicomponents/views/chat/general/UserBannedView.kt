/*
 * Shows a themed banner saying the user is banned, followed by the given email address underlined.
 * The box is a single click target. Its handler comes from EmailContactClick, built from that
 * email and the optional activity. The preview at the end renders separate content inside the same
 * theme.
 */
package com.syvonix.chat.uicomponents.views.chat.general

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import com.syvonix.chat.R
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.ui.theme.mainPadding

@Composable
fun UserBannedView(activity: Activity?, email: String) {
    // remember keeps one MutableInteractionSource across recompositions, so clickable is not
    // handed a new source on each recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    SessionChatTheme {
        // Modifier order matters here: background comes before padding, so the secondary color
        // also fills the mainPadding edge. Clickable comes after padding, so only the inner text
        // area takes clicks.
        Box(
            Modifier
                .background(
                    color = MaterialTheme.colors.secondary
                )
                .padding(mainPadding)
                // Clicking the banner shows no visual indication
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = EmailContactClick(email, activity)
                )
        ) {
            Text(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.user_banned_message))
                    // The space keeps the message apart from the email. Only the email span is
                    // underlined, but a click anywhere on the text area triggers the handler.
                    append(" ")
                    withStyle(
                        style = SpanStyle(
                            textDecoration = TextDecoration.Underline,
                        )
                    ) {
                        append(email)
                    }
                },
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

@Preview
@Composable
fun UserBannedViewPreview() {
    SessionChatTheme(content = UserBannedViewPreviewContent)
}
