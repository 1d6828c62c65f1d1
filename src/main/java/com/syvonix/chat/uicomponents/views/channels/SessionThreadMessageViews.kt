/*
 * Draws one message in a thread: a thin bar in the given color beside the shared message content,
 * plus a divider below every message except the first. The bar's height follows the content's
 * measured height, which is kept in composition state and updated after each layout pass. A light
 * and dark preview renders the view with a fixed sample message.
 */
package com.syvonix.chat.uicomponents.views.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.chat.SessionMessageContent
import com.syvonix.common_resources.colors.questionDividerColor

import java.util.Date

/**
 * Always marks the content as a thread message and gives it a no-op reply handler; the reaction
 * and attendee callbacks are passed straight through.
 */
@Composable
fun SessionThreadMessageView(
    sessionMessage: MessageUiState,
    isFirst: Boolean,
    mainColor: Color,
    userLabel: String? = null,
    isUserBanned: Boolean,
    showReactionsBottomSheet: (String, MessageUiState) -> Unit,
    showReactionsBubble: (Dp, Dp, MessageUiState) -> Unit,
    onReactionClicked: (String) -> Unit,
    onAttendeeDetailsClicked: () -> Unit,
) {
    // Stacks the message box above the optional divider, so the divider falls under the message
    // rather than above it.
    Column {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // Main Container
            Column(
                modifier = Modifier.padding(
                    start = mainPadding,
                    top = 0.dp,
                    end = mainPadding,
                    bottom = 0.dp,
                ),
            ) {
                // Measured height of the message content, used to size the color bar
                var contentHeightPixels by remember { mutableStateOf(0) }
                // Pixels become dp at the current density, e.g. 240 px at density 3.0 gives 80 dp.
                // The state starts at 0, so the bar has no height until the content's first
                // measurement triggers a recomposition.
                val contentHeightDp: Dp = with(LocalDensity.current) {
                    contentHeightPixels.toDp()
                }
                // The bar's padding comes before its height modifier, so the padding adds to the
                // bar's height. The bar is drawn exactly contentHeightDp tall, and its slot is
                // that plus twice mainPadding tall, with an extra mainPadding gap before the
                // content.
                Row {
                    //Main Color
                    Spacer(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = mainPadding,
                                end = mainPadding,
                                bottom = mainPadding
                            )
                            .width(width = 4.dp)
                            .height(height = contentHeightDp)
                            .background(color = mainColor)
                    ) //TODO Check the content to adjust the height
                    // Qualified with the Box receiver so the content can be called inside the Row.
                    // Its onGloballyPositioned callback writes the laid-out height back into
                    // contentHeightPixels, which resizes the bar; the bar does not affect the
                    // content's size.
                    this@Box.SessionMessageContent(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .onGloballyPositioned { layoutCoordinates ->
                                contentHeightPixels =
                                    layoutCoordinates.size.height
                            },
                        sessionMessage = sessionMessage,
                        mainColor = mainColor,
                        userLabel = userLabel,
                        isThreadMessage = true,
                        isUserBanned = isUserBanned,
                        onReplyClicked = {},
                        showReactionsBottomSheet = showReactionsBottomSheet,
                        showReactionsBubble = showReactionsBubble,
                        onReactionClicked = onReactionClicked,
                        onAttendeeDetailsClicked = { onAttendeeDetailsClicked() }
                    )
                }
            }
        }

        // isFirst only controls the divider; the message itself is drawn the same way in both
        // cases.
        if (!isFirst) {
            // The background comes before the padding, so it fills the full width, while the 1 dp
            // line is inset by mainPadding on both sides.
            Divider(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        start = mainPadding,
                        top = 0.dp,
                        end = mainPadding,
                        bottom = 0.dp
                    ),
                color = questionDividerColor,
                thickness = 1.dp,
                startIndent = 0.dp
            )
        }
    }
}

/**
 * With isFirst set to true the preview shows no divider, and every callback is an empty lambda.
 */
@PreviewLightDark
@Composable
fun SessionThreadMessageViewPreview() {
    // The theme wrapper is needed so MaterialTheme.colors and mainPadding resolve the way they do
    // at runtime.
    SessionChatTheme {
        SessionThreadMessageView(
            sessionMessage = getMockSessionMessageUiState(),
            isFirst = true,
            mainColor = Color.Red,
            isUserBanned = false,
            showReactionsBubble = {_, _, _ -> },
            showReactionsBottomSheet = {_, _, -> },
            onReactionClicked = {},
            onAttendeeDetailsClicked = {}
        )
    }
}

/**
 * Named and positional arguments are mixed here, so each unnamed value binds to the constructor
 * parameter in that position. createdAt is the current time, so the timestamp changes each time
 * the preview renders.
 */
private fun getMockSessionMessageUiState(): MessageUiState {
    return MessageUiState(
        channelId = "channelId",
        cid = "cid",
        messageId = "messageId",
        "Alex Sample",
        "https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
        "providerId",
        messageText = "Which event management solutions are making  much easier to produce an online event and less technical?",
        "VP Specialist @ Example Co",
        createdAt = Date(),
        "5 min ago",
        false,
        messageType = MessageType.Regular,
        0,
        emptyList(),
    )
}
