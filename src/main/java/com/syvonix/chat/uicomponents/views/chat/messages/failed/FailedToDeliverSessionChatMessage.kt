/*
 * Draws one chat message that failed to send: an attendee header, the message text, and a status
 * row with a retry link. The caller passes in the message state and two callbacks. Taps on the
 * attendee go to onAttendeeDetailsClicked, and taps on the retry link go to tryAgain. The outer
 * composable creates one MutableInteractionSource and passes it to SessionMessageText, so pressing
 * the text changes the background of the whole entry. A preview builds the entry from mock data
 * inside the theme.
 */
package com.syvonix.chat.uicomponents.views.chat.messages.failed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.chat.AttendeeChatView
import com.syvonix.chat.uicomponents.views.chat.SessionMessageText
import com.syvonix.common_resources.colors.questionDividerColor

import java.util.Date

@Composable
fun FailedToDeliverSessionChatMessage(
    sessionMessage: MessageUiState,
    isFirst: Boolean,
    mainColor: Color,
    label: String? = null,
    onAttendeeDetailsClicked: () -> Unit,
    tryAgain: () -> Unit
) {
    // remember keeps the same source across recompositions. A new source each time would lose the
    // press state, so the highlight would not stay on while the text is held.
    val interactionSource = remember { MutableInteractionSource() }
    // isPressed turns true only for presses reported to this source, and the only component given
    // it is the message text below.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Highlight the whole message while its text is being pressed
    val backgroundColor = if (isPressed) questionDividerColor else MaterialTheme.colors.background
    // A Box is used so the divider can be aligned over the bottom edge of the content instead of
    // being laid out after the column.
    Box(
        modifier = Modifier
            .background(backgroundColor)
            .padding(start = mainPadding, end = mainPadding)
    ) {
        Column(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header and the text both get failureMode = true, which keeps their failed look
            // in step with the status row under them.
            AttendeeChatView(
                name = sessionMessage.name,
                photo = sessionMessage.photoUrl,
                title = sessionMessage.titleAndCompany,
                isTyping = false,
                failureMode = true,
                mainColor = mainColor,
                label = label,
                onAttendeeDetailsClicked = { onAttendeeDetailsClicked() },
            )
            SessionMessageText(
                message = sessionMessage.messageText,
                interactionSource = interactionSource,
                failureMode = true
            )
            FailedToDeliverSessionMessageDetails(tryAgain = tryAgain)
        }
        // Every entry except the one marked isFirst gets a one-dp line along the bottom of the
        // padded box. The preview passes false, so it shows the line.
        if (!isFirst) {
            Divider(
                modifier = Modifier.align(Alignment.BottomCenter),
                color = questionDividerColor,
                thickness = 1.dp
            )
        }
    }
}

@Composable
fun FailedToDeliverSessionMessageDetails(
    tryAgain: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon's content description uses the same failed_to_deliver string as the label next
        // to it, so screen readers announce the status.
        Icon(
            painter = painterResource(id = R.drawable.ic_failed_to_deliver),
            contentDescription = stringResource(R.string.failed_to_deliver),
            modifier = Modifier.padding(end = 4.dp),
            tint = MaterialTheme.colors.secondaryVariant
        )
        Text(
            text = stringResource(R.string.failed_to_deliver),
            color = MaterialTheme.colors.secondaryVariant,
            maxLines = 1,
            style = MaterialTheme.typography.body2
        )
        // The bullet separates the status from the retry link and uses secondary instead of
        // secondaryVariant, so it reads as punctuation.
        Text(
            text = " • ",
            modifier = Modifier,
            color = MaterialTheme.colors.secondary,
            maxLines = 1,
            style = MaterialTheme.typography.body2
        )
        // IntrinsicSize.Max sizes this column to its widest child, the retry text, so the
        // full-width Divider below spans exactly the text width. clickable on the column makes
        // both the text and its underline call tryAgain.
        Column(
            modifier = Modifier
                .width(IntrinsicSize.Max)
                .clickable { tryAgain() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.try_again_message_text),
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.subtitle2
            )
            // The line is 0.8dp high and shifted up by 1dp to sit close under the text. Its
            // visible colour comes from the background modifier in primaryVariant.
            Divider(
                modifier = Modifier
                    .height(0.8.dp)
                    .offset(y = (-1).dp)
                    .background(MaterialTheme.colors.primaryVariant)
            )
        }
    }
}

/**
 * PreviewLightDark renders this preview in both light and dark configurations.
 */
@Composable
@PreviewLightDark
fun FailedToDeliverSessionChatMessagePreview() {
    SessionChatTheme(false) {
        FailedToDeliverSessionChatMessage(
            sessionMessage = getMockSessionMessageUiState(),
            isFirst = false,
            mainColor = MaterialTheme.colors.primary,
            onAttendeeDetailsClicked = { },
            tryAgain = { })
    }
}

/**
 * The unnamed arguments are matched by position in MessageUiState's constructor, so reordering its
 * parameters would silently shift these values.
 */
private fun getMockSessionMessageUiState(): MessageUiState {
    return MessageUiState(
        channelId = "channelId",
        cid = "cid",
        messageId = "messageId",
        name = "Dana Sample",
        photoUrl = "https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
        "providerId",
        messageText = "Which event management solutions are making  much easier to produce an online event and less technical?",
        titleAndCompany = "VP Specialist @ Gillette",
        createdAt = Date(),
        "5 min ago",
        false,
        messageType = MessageType.Regular,
        0,
        listOf()
    )
}
