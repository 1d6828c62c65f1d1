/*
 * Renders a pinned chat question as a banner in two forms: a full version that hands the message
 * body to SessionMessageContent, and a short version that shows only the message text. Both forms
 * build a full-width column on the offWhite200 background, topped by a shared row of pin icon and
 * title. A tap anywhere on the column goes to a callback from the caller, with no ripple.
 * BottomShadow draws a thin fading gradient that can sit below such a banner. Previews use a mock
 * message built here, inside SessionChatTheme.
 */
package com.syvonix.chat.uicomponents.views.chat.general

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.chat.SessionMessageContent
import com.syvonix.common_resources.colors.newMessageBackground
import com.syvonix.common_resources.colors.offWhite200
import java.util.Date

/**
 * Full pinned banner. Message state, colour, label, flags and reaction and reply callbacks pass
 * straight through to SessionMessageContent, and a tap on the column calls
 * onPinnedQuestionClicked.
 */
@Composable
fun PinnedQuestionView(
    modifier: Modifier = Modifier,
    sessionMessage: MessageUiState,
    mainColor: Color,
    userLabel: String? = null,
    isThreadMessage: Boolean = false,
    isModerator: Boolean = false,
    isUserBanned: Boolean,
    onAttendeeDetailsClicked: () -> Unit = {},
    onReplyClicked: ((String) -> Unit),
    onSendAnswer: (String) -> Unit = {},
    showReactionsBottomSheet: (String, MessageUiState) -> Unit,
    showReactionsBubble: (Dp, Dp, MessageUiState) -> Unit,
    onReactionClicked: (String) -> Unit = {},
    onUnpinQuestion: (String) -> Unit = {},
    onPinnedQuestionClicked: () -> Unit
) {
    // Background comes before padding, so the colour fills the whole width. Clickable comes after
    // padding, so only the area inside the horizontal mainPadding reacts to taps. Passing
    // indication = null turns off the visual press feedback. The remembered interaction source
    // lives across recompositions.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(offWhite200)
            .padding(start = mainPadding, end = mainPadding)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onPinnedQuestionClicked()
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PinnedQuestionTitle()
        Box(contentAlignment = Alignment.TopStart) {
            // Arguments are positional, so their order must match the SessionMessageContent
            // signature exactly. Note that isThreadMessage and isUserBanned come after
            // onAttendeeDetailsClicked, so a reorder there would silently mismatch arguments of
            // the same type.
            SessionMessageContent(
                Modifier
                    .background(offWhite200)
                    .padding(
                        top = mainPadding,
                        bottom = mainPadding,
                    ),
                sessionMessage,
                mainColor,
                userLabel,
                onAttendeeDetailsClicked,
                isThreadMessage,
                isUserBanned,
                onReplyClicked,
                showReactionsBottomSheet,
                showReactionsBubble,
                onReactionClicked
            )
        }
    }
}

/**
 * Compact banner with the same column, title and tap handling as the full view. It shows only the
 * raw message text, with no author details or reactions.
 */
@Composable
fun ShortPinnedQuestionView(
    sessionMessage: MessageUiState,
    onMessageClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(offWhite200)
            .padding(start = mainPadding, end = mainPadding)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onMessageClicked()
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PinnedQuestionTitle()
        // Long questions are cut to four lines and end with an ellipsis, so the banner height
        // stays bounded whatever the message length.
        Text(
            text = sessionMessage.messageText,
            modifier = Modifier.padding(top = 8.dp, bottom = mainPadding),
            color = MaterialTheme.colors.primaryVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            style = MaterialTheme.typography.body1
        )

    }
}

/**
 * Shared header for both banner forms: a pin icon, then the localized pinned-message title 8dp to
 * its right, vertically centred, with mainPadding above.
 */
@Composable
fun PinnedQuestionTitle() {
    Row(
        modifier = Modifier.padding(top = mainPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services skip the icon; the title text next
        // to it carries the meaning.
        Image(
            painter = painterResource(id = R.drawable.ic_pinned_question),
            contentDescription = null
        )
        Text(
            text = stringResource(id = R.string.pinned_message_title),
            modifier = Modifier.padding(start = 8.dp),
            color = newMessageBackground,
            style = MaterialTheme.typography.h4
        )
    }
}

/**
 * Draws a full-width strip that fades downward from semi-transparent black to transparent, like a
 * drop shadow. With the defaults, the top edge is black at 0.2 alpha and the colour fades to fully
 * transparent 4dp lower.
 */
@Composable
fun BottomShadow(
    modifier: Modifier = Modifier,
    alpha: Float = 0.2f,
    height: Dp = 4.dp
) {
    // verticalGradient spreads the two colours over the box height, so a larger height gives a
    // softer, longer fade rather than a darker one.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = alpha),
                        Color.Transparent
                    )
                )
            )
    )
}

/**
 * Preview of the full banner with the mock message and isUserBanned set to true. Callbacks with no
 * default are given empty lambdas.
 */
@Preview
@Composable
fun PinnedQuestionViewPreview() {
    SessionChatTheme {
        PinnedQuestionView(
            sessionMessage = getMockSessionMessageUiState(),
            onAttendeeDetailsClicked = {},
            onReplyClicked = {},
            showReactionsBottomSheet = { _, _ -> },
            showReactionsBubble = { _, _, _ -> },
            onReactionClicked = {},
            mainColor = Color(0xFF78A010),
            onPinnedQuestionClicked = {},
            isUserBanned = true
        )
    }
}

/**
 * Preview of the compact banner; the trailing empty lambda fills onMessageClicked.
 */
@Preview
@Composable
fun shortPinnedQuestionViewPreview() {
    SessionChatTheme {
        ShortPinnedQuestionView(
            sessionMessage = getMockSessionMessageUiState(),
        ) {

        }
    }
}

/**
 * Builds a fixed sample message for the previews.
 */
internal fun getMockSessionMessageUiState(): MessageUiState {
    // Named and positional arguments are mixed here, so each unnamed value must sit at its exact
    // parameter position in the MessageUiState constructor. Date() gives a new timestamp on each
    // call, while the relative time text stays fixed.
    return MessageUiState(
        channelId = "channelId",
        cid = "cid",
        messageId = "messageId",
        name = "Dana Porter",
        "https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
        "providerId",
        messageText = "Which event management solutions are making  much easier to produce an online event and less technical?",
        "VP Specialist @ Example Corp",
        Date(),
        "5 min ago",
        false,
        messageType = MessageType.Regular,
        0,
        emptyList()
    )
}
