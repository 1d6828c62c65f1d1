/*
 * Draws one chat message as a rounded bubble and builds the sample states used to preview it.
 * ChatBubble reads a MessageUiState: isSelfMessage picks both the fill color and which side of the
 * row the bubble sits on, and privateChatUiComponents gives the outer padding and each corner
 * radius. The message text goes through LinkifyText, and the time text sits under it. Two previews
 * wrap ChatBubble in ChatTheme and feed it the self and member sample states built at the end.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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

import kotlin.collections.emptyList

@Composable
fun ChatBubble(
	modifier: Modifier = Modifier,
	message: MessageUiState
) {
	// Own messages take onBackground and others take onPrimary, so the two sides read as different
	// speakers.
	val backgroundColor =
		if (message.isSelfMessage) MaterialTheme.colors.onBackground else MaterialTheme.colors.onPrimary
	// CenterEnd pushes own messages to the end edge of the full-width Box, and CenterStart keeps
	// other members' messages at the start edge.
	val alignment = if (message.isSelfMessage) Alignment.CenterEnd else Alignment.CenterStart
	// With no layout given, every padding and radius is 0.dp, so the bubble has square corners and
	// touches the row edges.
	val privateChatUiComponents = message.privateChatUiComponents ?: PrivateMessageUiComponents(
		paddingBottom = 0.dp,
		paddingEnd = 0.dp,
		paddingStart = 0.dp,
		paddingTop = 0.dp,
		bottomEndBubbleCorner = 0.dp,
		bottomStartBubbleCorner = 0.dp,
		topEndBubbleCorner = 0.dp,
		topStartBubbleCorner = 0.dp
	)
	// The Box always fills the width, so alignment has room to move the bubble, while the caller's
	// modifier goes to the bubble itself.
	Box(
		modifier = Modifier.fillMaxWidth(),
		contentAlignment = alignment
	) {
		// Modifier order matters here: the outer padding leaves space outside the bubble, the clip
		// comes before the background so the fill keeps the rounded corners, and the last padding
		// keeps the text off the bubble's edges.
		Column(
			modifier =
			modifier
				.padding(
					start = privateChatUiComponents.paddingStart,
					top = privateChatUiComponents.paddingTop,
					end = privateChatUiComponents.paddingEnd,
					bottom = privateChatUiComponents.paddingBottom
				)
				.clip(
					RoundedCornerShape(
						topStart = privateChatUiComponents.topStartBubbleCorner,
						topEnd = privateChatUiComponents.topEndBubbleCorner,
						bottomStart = privateChatUiComponents.bottomStartBubbleCorner,
						bottomEnd = privateChatUiComponents.bottomEndBubbleCorner
					)
				)
				.background(backgroundColor)
				.padding(
					start = mainPadding,
					top = 8.dp,
					end = mainPadding,
					bottom = 8.dp
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// Text and links get separate colors, so links in the message stand out from the plain
			// text.
			LinkifyText(
				text = message.messageText,
				modifier = Modifier.padding(bottom = 4.dp),
				style = MaterialTheme.typography.h6,
				color = MaterialTheme.colors.primary,
				linkColor = linkColor
			)
			Text(
				text = message.timeText,
				color = MaterialTheme.colors.secondaryVariant,
				style = MaterialTheme.typography.body2
			)
		}
	}
}

@Composable
@Preview(showBackground = true)
fun ChatBubbleSelfPreview() {
	ChatTheme {
		ChatBubble(message = getMockSelfMessageUiState())
	}
}

@Composable
@Preview(showBackground = true)
fun ChatBubbleMemberPreview() {
	ChatTheme {
		ChatBubble(message = getMockMemberMessageUiState())
	}
}

/**
 * The sample layout has 16.dp radii on three corners and 64.dp on bottom end, with 16.dp padding
 * on start, top and bottom and none at the end.
 */
internal fun getMockSelfMessageUiState() = MessageUiState(
	channelId = "channelId",
	cid = "cid",
	"messageId",
	"Jordan Sample",
	"https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
	"providerId",
	messageText = "Hi! I loved treasure hunting with you. It would be great to meet later and continue our chat.",
	"VP Specialist @ Gillette",
	createdAt = Date(),
	timeText = "12:05",
	isSelfMessage = true,
	messageType = MessageType.Regular,
	0,
	emptyList(),
	privateChatUiComponents = com.syvonix.chat.model.ui.PrivateMessageUiComponents(
		paddingBottom = 16.dp,
		paddingEnd = 0.dp,
		paddingStart = 16.dp,
		paddingTop = 16.dp,
		bottomEndBubbleCorner = 64.dp,
		bottomStartBubbleCorner = 16.dp,
		topEndBubbleCorner = 16.dp,
		topStartBubbleCorner = 16.dp
	)
)

/**
 * This matches the self sample except isSelfMessage is false, so its preview differs only in color
 * and side.
 */
internal fun getMockMemberMessageUiState() = MessageUiState(
	channelId = "channelId",
	cid = "cid",
	"messageId",
	"Jordan Sample",
	"https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
	"providerId",
	messageText = "Hi! I loved treasure hunting with you. It would be great to meet later and continue our chat.",
	"VP Specialist @ Gillette",
	createdAt = Date(),
	timeText = "12:05",
	isSelfMessage = false,
	messageType = MessageType.Regular,
	0,
	emptyList(),
	privateChatUiComponents = com.syvonix.chat.model.ui.PrivateMessageUiComponents(
		paddingBottom = 16.dp,
		paddingEnd = 0.dp,
		paddingStart = 16.dp,
		paddingTop = 16.dp,
		bottomEndBubbleCorner = 64.dp,
		bottomStartBubbleCorner = 16.dp,
		topEndBubbleCorner = 16.dp,
		topStartBubbleCorner = 16.dp
	)
)
