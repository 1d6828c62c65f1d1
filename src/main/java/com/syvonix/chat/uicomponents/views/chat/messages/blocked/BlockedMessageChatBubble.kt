/*
 * Draws a chat bubble, aligned to the end edge of a full-width row, that shows a message's text
 * with links highlighted and its time text below. Outer padding and the radius of each corner come
 * from the message's private-chat layout data, or are all zero when that data is absent. Colors,
 * typography and inner padding come from the theme. A preview renders the bubble with a sample
 * message state whose layout data gives it spacing and one strongly rounded corner.
 */
package com.syvonix.chat.uicomponents.views.chat.messages.blocked

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.model.ui.PrivateMessageUiComponents
import com.syvonix.chat.ui.theme.ChatTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.util.LinkifyText
import com.syvonix.common_resources.colors.linkColor
import java.util.Date

@Composable
fun BlockedMessageChatBubble(
    modifier: Modifier = Modifier,
    message: MessageUiState
) {
    // Every bubble uses the theme's onBackground color, whatever the message.
    val bubbleBackgroundColor = MaterialTheme.colors.onBackground
    // Without private-chat layout data the bubble gets no extra spacing or rounding
    val privateMessageUiComponents = message.privateChatUiComponents ?: PrivateMessageUiComponents(
        0.dp,
        0.dp,
        0.dp,
        0.dp,
        0.dp,
        0.dp,
        0.dp,
        0.dp,
    )

    // The Box fills the width and aligns its content to CenterEnd, so a bubble narrower than the
    // row sits against the end edge.
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // Modifier order matters here: the outer padding comes before clip, so the spacing stays
        // outside the rounded shape. The background follows clip, so it fills only the rounded
        // area, and the inner padding comes last to keep the text off the colored edges. With the
        // sample values, the bubble sits 16dp in from each side and its top-start corner has a
        // 64dp radius.
        Column(
            modifier = modifier
                .padding(
                    start = privateMessageUiComponents.paddingStart,
                    top = privateMessageUiComponents.paddingTop,
                    end = privateMessageUiComponents.paddingEnd,
                    bottom = privateMessageUiComponents.paddingBottom,
                )
                .clip(
                    RoundedCornerShape(
                        topStart = privateMessageUiComponents.topStartBubbleCorner,
                        topEnd = privateMessageUiComponents.topEndBubbleCorner,
                        bottomEnd = privateMessageUiComponents.bottomEndBubbleCorner,
                        bottomStart = privateMessageUiComponents.bottomStartBubbleCorner
                    )
                )
                .background(bubbleBackgroundColor)
                .padding(
                    start = mainPadding,
                    top = 8.dp,
                    end = mainPadding,
                    bottom = 8.dp
                )
        ) {
            // The 4dp bottom padding separates the text from the time line under it.
            LinkifyText(
                modifier = Modifier.padding(bottom = 4.dp),
                text = message.messageText,
                style = MaterialTheme.typography.h6,
                color = MaterialTheme.colors.secondaryVariant,
                linkColor = linkColor
            )

            // timeText is shown exactly as supplied.
            Text(
                text = message.timeText,
                color = MaterialTheme.colors.secondaryVariant,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

@Preview
@Composable
fun BlockedMessageChatBubblePreview() {
    ChatTheme {
        // The passed background is the first modifier in the bubble's chain, so it also paints the
        // outer padding area behind the bubble.
        BlockedMessageChatBubble(Modifier.background(MaterialTheme.colors.background), getMockSelfMessageUiState())
    }
}

/**
 * Named and positional arguments are mixed, so the positional ones depend on the constructor's
 * parameter order.
 */
internal fun getMockSelfMessageUiState() = MessageUiState(
    channelId = "channelId",
    "cid",
    messageId = "messageId",
    "Alex Example",
    "https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
    "providerId",
    messageText = "Message was blocked by moderation policies",
    "VP Specialist @ Acme",
    Date(),
    timeText = "12:05",
    false,
    messageType = MessageType.Regular,
    0,
    listOf(),
    privateChatUiComponents = PrivateMessageUiComponents(
        paddingStart = 16.dp,
        paddingTop = 0.dp,
        paddingEnd = 16.dp,
        paddingBottom = 16.dp,
        topStartBubbleCorner = 64.dp,
        topEndBubbleCorner = 16.dp,
        bottomEndBubbleCorner = 16.dp,
        bottomStartBubbleCorner = 16.dp,
    )
)
