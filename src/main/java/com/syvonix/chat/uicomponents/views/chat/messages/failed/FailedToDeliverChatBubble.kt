/*
 * Draws a chat bubble for an outgoing message that failed to send, aligned to the end edge, with a
 * tap target that calls tryAgain. Padding and corner radii come from the message's
 * privateChatUiComponents. The bubble shows the message text with links, a "failed to deliver"
 * label with a separator, and an underlined "try again" action. A preview wraps the bubble in
 * ChatTheme with a mock self-message built by getMockSelfMessageUiState.
 */
package com.syvonix.chat.uicomponents.views.chat.messages.failed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.ChatTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.util.LinkifyText
import com.syvonix.common_resources.colors.linkColor
import java.util.Date

@Composable
fun FailedToDeliverChatBubble(modifier: Modifier = Modifier, message: MessageUiState, tryAgain: () -> Unit) {
    // The caller's modifier goes to the inner Column, not to this Box. The Box always fills the
    // width and uses CenterEnd, so the bubble sits against the end edge (the right edge in
    // left-to-right layouts).
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // Modifier order matters here. The outer padding spaces the bubble from its neighbours.
        // Clip comes before background so the colour fills only the rounded shape, and the last
        // padding insets the content inside the coloured area. When privateChatUiComponents is
        // null, every padding and corner falls back to 0.dp, which gives a square bubble with no
        // outer spacing.
        Column(
            modifier = modifier
                .padding(
                    start = message.privateChatUiComponents?.paddingStart ?: 0.dp,
                    top = message.privateChatUiComponents?.paddingTop ?: 0.dp,
                    end = message.privateChatUiComponents?.paddingEnd ?: 0.dp,
                    bottom = message.privateChatUiComponents?.paddingBottom ?: 0.dp,
                )
                .clip(
                    shape = RoundedCornerShape(
                        topStart = message.privateChatUiComponents?.topStartBubbleCorner
                            ?: 0.dp,
                        topEnd = message.privateChatUiComponents?.topEndBubbleCorner
                            ?: 0.dp,
                        bottomStart = message.privateChatUiComponents?.bottomStartBubbleCorner
                            ?: 0.dp,
                        bottomEnd = message.privateChatUiComponents?.bottomEndBubbleCorner
                            ?: 0.dp,
                    )
                )
                .background(MaterialTheme.colors.onBackground)
                .padding(
                    start = mainPadding,
                    end = mainPadding,
                    top = 8.dp,
                    bottom = 8.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Shows the message text with the theme's colours and the shared linkColor, with a
            // 4.dp gap above the status row.
            LinkifyText(
                message.messageText,
                Modifier.padding(bottom = 4.dp),
                MaterialTheme.typography.h6,
                MaterialTheme.colors.secondaryVariant,
                linkColor
            )

            // Puts the failure label and the separator side by side, starting at the leading edge.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = stringResource(R.string.failed_to_deliver),
                    color = MaterialTheme.colors.secondaryVariant,
                    style = MaterialTheme.typography.h5,
                )
                Text(
                    text = stringResource(R.string.circle_separator),
                    color = MaterialTheme.colors.secondaryVariant,
                    style = MaterialTheme.typography.h5,
                )
            }
            // IntrinsicSize.Max sizes this column to its widest child, which is the text. The
            // Divider then spans exactly the text width and works as an underline. The clickable
            // area covers both the text and the line.
            Column(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .clickable(onClick = tryAgain),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.try_again_message_text),
                    color = MaterialTheme.colors.secondaryVariant,
                    style = MaterialTheme.typography.h4
                )
                // A 1.dp line under "try again", painted in secondaryVariant to match the text
                // colour.
                Divider(
                    Modifier
                        .height(1.dp)
                        .background(MaterialTheme.colors.secondaryVariant)
                )
            }

        }
    }


}

/**
 * Design-time preview only; its tryAgain lambda does nothing.
 */
@Preview
@Composable
fun FailedToDeliverChatBubblePreview() {
    ChatTheme {
        FailedToDeliverChatBubble(message = getMockSelfMessageUiState(), tryAgain = { })
    }
}

/**
 * Kotlin allows unnamed arguments after named ones here only because each named argument sits in
 * its own position. Reordering the parameters of MessageUiState would shift these positional
 * values. isSelfMessage = true matches the end-aligned outgoing layout. Date() takes the current
 * time at each call, while the display time stays fixed at "12:05".
 */
internal fun getMockSelfMessageUiState(): MessageUiState {
    return MessageUiState(
        "channelId",
        cid = "cid",
        messageId = "messageId",
        "Alex Sample",
        "https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
        "providerId",
        messageText = "Hi! I loved treasure hunting with you. It would be great to meet later and continue our chat.",
        "VP Specialist @ Gillette",
        Date(),
        "12:05",
        isSelfMessage = true,
        messageType = MessageType.Regular,
        0,
        emptyList()
    )
}
