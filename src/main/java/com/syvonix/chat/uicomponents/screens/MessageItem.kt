/*
 * Draws one session chat message and turns the message view's reaction-bubble request into window
 * coordinates for the caller. A Box records its own top, in window dp, each time it is placed. The
 * Regular branch combines that top with the view's offset to place the reactions bubble. All other
 * callbacks are forwarded with the message attached, so the caller never has to track which
 * message a click came from.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.chat.SessionMessageView
import com.syvonix.chat.uicomponents.views.chat.messages.deleted.BoundedSessionMessageView
import com.syvonix.chat.uicomponents.views.chat.messages.failed.FailedToDeliverSessionChatMessage

// Height the reactions bubble takes above the reactions row it opens from
private val reactionBubbleHeight = 48.dp

/**
 * One message of the session chat, drawn by its type: regular, failed to deliver (with retry),
 * deleted (only the author sees a trace) or blocked. System and reply messages draw nothing.
 * Opening the reactions bubble reports where it should appear: at the message's start, just above
 * its reactions row.
 */
@Composable
fun MessageItem(
    message: MessageUiState,
    isMine: Boolean,
    mainColor: Color,
    userLabel: String?,
    isUserBanned: Boolean,
    onReactionsClick: (MessageUiState, String) -> Unit,
    onMessageLongClick: (MessageUiState, Dp, Dp) -> Unit,
    onReplyClicked: (MessageUiState) -> Unit = {},
    onReactionClicked: (MessageUiState, String) -> Unit = { _, _ -> },
    onRetry: (MessageUiState) -> Unit = {},
) {
    // Density converts the pixel position reported by layout into dp.
    val density = LocalDensity.current
    // The value stays 0.dp until the first placement. After that it follows the item as it moves,
    // for example while the list scrolls.
    var itemTop by remember { mutableStateOf(0.dp) }
    // A window y of 960 px at density 3 becomes 320.dp.
    Box(Modifier.onGloballyPositioned { itemTop = with(density) { it.positionInWindow().y.toDp() } }) {
        when (message.messageType) {
            // Both message views get isFirst = false, so no message here is drawn in the
            // first-message style.
            MessageType.Fault -> FailedToDeliverSessionChatMessage(
                sessionMessage = message,
                isFirst = false,
                mainColor = mainColor,
                label = userLabel,
                onAttendeeDetailsClicked = {},
                tryAgain = { onRetry(message) },
            )

            // A Deleted message from someone else draws nothing inside the Box.
            MessageType.Deleted -> if (isMine) {
                BoundedSessionMessageView(stringResource(R.string.your_session_message_deleted_message))
            }

            MessageType.Blocked -> BoundedSessionMessageView(stringResource(R.string.session_message_blocked_message))

            // The bubble's x is always mainPadding. Its y is itemTop + mainPadding + topOffset −
            // 48.dp. With itemTop 320.dp and topOffset 40.dp, that is 312.dp + mainPadding. The
            // bottom-sheet callback receives (reaction, message) from the view and swaps them into
            // the caller's (message, reaction) order.
            MessageType.Regular -> SessionMessageView(
                sessionMessage = message,
                isFirst = false,
                mainColor = mainColor,
                userLabel = userLabel,
                isUserBanned = isUserBanned,
                onAttendeeDetailsClicked = {},
                onReplyClicked = { onReplyClicked(message) },
                showReactionsBottomSheet = { reaction, sessionMessage -> onReactionsClick(sessionMessage, reaction) },
                showReactionsBubble = { topOffset, _, sessionMessage ->
                    onMessageLongClick(sessionMessage, mainPadding, itemTop + mainPadding + topOffset - reactionBubbleHeight)
                },
                onReactionClicked = { reaction -> onReactionClicked(message, reaction) },
            )

            else -> {}
        }
    }
}
