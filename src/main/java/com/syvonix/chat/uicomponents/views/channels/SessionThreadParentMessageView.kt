/*
 * Renders the parent message at the top of a thread as one padded block on the theme background,
 * followed by a thin divider line. All reaction and attendee callbacks pass straight through to
 * SessionMessageContent, which is marked as a thread message.
 */
package com.syvonix.chat.uicomponents.views.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.chat.SessionMessageContent
import com.syvonix.common_resources.colors.questionDividerColor

@Composable
fun SessionThreadParentMessageView(
    sessionMessage: MessageUiState,
    mainColor: Color,
    userLabel: String? = null,
    isUserBanned: Boolean,
    showReactionsBottomSheet: (reactionType: String, messageUiState: MessageUiState?) -> Unit,
    showReactionsBubble: (topReactionBarYOffset: Dp, bottomReactionBarYOffset: Dp, messageUiState: MessageUiState?) -> Unit,
    onReactionClicked: (reaction: String) -> Unit,
    onAttendeeDetailsClicked: () -> Unit
) {
    Column {
        // The Box paints the theme background behind the padded content and also supplies the
        // BoxScope receiver that the call below needs.
        Box(
            modifier = Modifier.background(MaterialTheme.colors.background)
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        start = mainPadding,
                        end = mainPadding
                    )
            ) {
                // SessionMessageContent is called on BoxScope, so this@Box names the Box as
                // receiver from inside the Column. onReplyClicked is empty, so a reply tap on the
                // parent message does nothing here.
                this@Box.SessionMessageContent(
                    modifier = Modifier.padding(top = mainPadding, bottom = mainPadding),
                    sessionMessage = sessionMessage,
                    mainColor = mainColor,
                    userLabel = userLabel,
                    onAttendeeDetailsClicked = { onAttendeeDetailsClicked() },
                    isThreadMessage = true,
                    isUserBanned = isUserBanned,
                    onReplyClicked = {},
                    showReactionsBottomSheet = showReactionsBottomSheet,
                    showReactionsBubble = showReactionsBubble,
                    onReactionClicked = onReactionClicked,
                )
            }
        }
        // The background comes before padding in the chain, so it spans the full width while the
        // 1dp line is inset by mainPadding on each side.
        Divider(
            modifier = Modifier
                .background(MaterialTheme.colors.background)
                .align(Alignment.CenterHorizontally)
                .padding(
                    start = mainPadding,
                    end = mainPadding
                ),
            color = questionDividerColor,
            thickness = 1.dp
        )
    }
}
