/*
 * Renders one chat message row in a session chat: a background box, an attendee header, the
 * message text, a line with the time and a replies link, and a row of reaction chips with an
 * add-reaction button. SessionMessageView supplies the background, padding and divider, and
 * delegates the layout to SessionMessageContent. That function places the pieces in a
 * ConstraintLayout and measures them after layout through onGloballyPositioned, writing widths and
 * window positions into remembered state. Those values decide whether the reactions sit beside the
 * details line or drop below it, and they give the vertical offsets passed to showReactionsBubble.
 * Apart from the long-press copy on the text, user actions are forwarded to the lambdas the caller
 * supplies.
 */
package com.syvonix.chat.uicomponents.views.chat

import android.widget.Toast
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.syvonix.chat.ChatApp
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.chat.general.reactions.AddReactionView
import com.syvonix.chat.uicomponents.views.chat.general.reactions.ReactionIconView
import com.syvonix.chat.uicomponents.views.reactions.ReactionsBubbleAnimations
import com.syvonix.chat.util.ReactionHelper
import com.syvonix.common_resources.colors.questionDividerColor
import java.util.Date

/**
 * Preview with mock state, a fixed accent color and no-op callbacks; isUserBanned is true, so
 * tapping the add-reaction icon in the preview does nothing.
 */
@Composable
@Preview
fun SessionMessageViewPreview() {
    SessionChatTheme {
        Box(
            modifier = Modifier,
        ) {
            // isFirst is true here, so the preview row is drawn without the bottom divider.
            SessionMessageView(
                sessionMessage = getMockSessionMessageUiState(),
                isFirst = true,
                mainColor = Color(0xFF97D53E),
                isUserBanned = true,
                onAttendeeDetailsClicked = {},
                showReactionsBottomSheet = { _, _ ->},
                showReactionsBubble = { _, _, _ ->},
                onReactionClicked = { _ ->},
                onReplyClicked = {_ ->},
            )
        }
    }
}


/**
 * Outer row wrapper: it owns the horizontal padding, the background and the bottom divider, and
 * passes every callback unchanged to SessionMessageContent.
 */
@Composable
fun SessionMessageView(
    sessionMessage: MessageUiState,
    isFirst: Boolean,
    mainColor: Color,
    userLabel: String? = null,
    isThreadMessage: Boolean = false,
    isUserBanned: Boolean,
    onAttendeeDetailsClicked: () -> Unit,
    onReplyClicked: (messageId: String) -> Unit,
    showReactionsBottomSheet: (reactionType: String, messageUiState: MessageUiState) -> Unit,
    showReactionsBubble: (topReactionBarYOffset: Dp, bottomReactionBarYOffset: Dp, messageUiState: MessageUiState) -> Unit,
    onReactionClicked: (reaction: String) -> Unit,
) {

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // While isPressed is true the row background takes the divider color; otherwise it uses the
    // theme background.
    val backgroundColor = if (isPressed)
        questionDividerColor
    else
        MaterialTheme.colors.background
    // Horizontal padding goes on the box and vertical padding on the content, so the bottom
    // divider sits flush with the box's bottom edge and spans the same width as the content.
    Box(
        modifier = Modifier
            .background(backgroundColor)
            .padding(
                start = mainPadding,
                top = 0.dp,
                end = mainPadding,
                bottom = 0.dp
            )
    ) {
        SessionMessageContent(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = mainPadding,
                    end = 0.dp,
                    bottom = mainPadding
                ),
            sessionMessage = sessionMessage,
            mainColor = mainColor,
            userLabel = userLabel,
            onAttendeeDetailsClicked = onAttendeeDetailsClicked,
            isThreadMessage = isThreadMessage,
            isUserBanned = isUserBanned,
            onReplyClicked = onReplyClicked,
            showReactionsBottomSheet = showReactionsBottomSheet,
            showReactionsBubble = showReactionsBubble,
            onReactionClicked = onReactionClicked,
        )

        // Every row except the first gets a 1dp line aligned to the bottom of the box.
        if (!isFirst) {
            // Divider
            Divider(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                color = questionDividerColor,
                thickness = 1.dp,
                startIndent = 0.dp,
            )
        }
    }
}

/**
 * Declared on BoxScope because the column aligns itself with align(CenterStart), which only exists
 * inside a Box.
 */
@Composable
fun BoxScope.SessionMessageContent(
    modifier: Modifier = Modifier,
    sessionMessage: MessageUiState,
    mainColor: Color,
    userLabel: String? = null,
    onAttendeeDetailsClicked: () -> Unit,
    isThreadMessage: Boolean = false,
    isUserBanned: Boolean,
    onReplyClicked: (messageId: String) -> Unit,
    showReactionsBottomSheet: (reactionType: String, messageUiState: MessageUiState) -> Unit,
    showReactionsBubble: (topReactionBarYOffset: Dp, bottomReactionBarYOffset: Dp, messageUiState: MessageUiState) -> Unit,
    onReactionClicked: (reaction: String) -> Unit,
) {

    Column(
        modifier = modifier
            .align(Alignment.CenterStart),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(),
        ) {

            // Only these four children get refs; the vertical chain is header, then text, then
            // details, then reactions.
            val (chatAttendeeHeadRef, sessionMessageTextRef, messageDetailsRef, reactionsRef) = createRefs()

            AttendeeChatView(
                modifier = Modifier
                    .constrainAs(chatAttendeeHeadRef) {
                        // The header is pinned to the top of the layout and starts the vertical
                        // chain.
                        top.linkTo(parent.top)
                    },
                name = sessionMessage.name,
                photo = sessionMessage.photoUrl,
                title = sessionMessage.titleAndCompany,
                isTyping = false,
                mainColor = mainColor,
                label = userLabel,
                onAttendeeDetailsClicked = { onAttendeeDetailsClicked() }
            )

            SessionMessageText(
                modifier = Modifier
                    .constrainAs(sessionMessageTextRef) {
                        top.linkTo(chatAttendeeHeadRef.bottom)
                        // The text starts where the details line starts; the details line has no
                        // start constraint of its own, so both line up on the same left edge.
                        start.linkTo(messageDetailsRef.start)
                    },
                message = sessionMessage.messageText
            )

            // Positions used to place the reactions bubble
            val density = LocalDensity.current
            val configuration = LocalConfiguration.current
            // Screen width in dp, read from the configuration when this is first composed and kept
            // in remembered state.
            var screenWidth by remember { mutableStateOf(configuration.screenWidthDp) }

            // Vertical gap in dp between the reactions row and the bubble: it is subtracted from
            // the top offset and added to the bottom offset.
            val REACTION_BAR_OFFSET = 7.dp

            // Both offsets stay null until the reactions row has been positioned at least once.
            var topReactionBarYOffset by remember { mutableStateOf<Dp?>(null) }
            var bottomReactionBarYOffset by remember { mutableStateOf<Dp?>(null) }
            // Window y of the bubble anchor in pixels; it is 0 until that composable is
            // positioned, and the reaction offsets are measured relative to it.
            var composableHeightStartPos by remember { mutableStateOf(0) }

            // Converted to pixels so it can be compared with the measured widths; for example,
            // 360dp at density 3 gives 1080px.
            val screenWidthPx = with(LocalDensity.current) { screenWidth.dp.toPx() }

            var reactionsRowWidth by remember { mutableStateOf(0) }
            var sessionMessageDetailsWidth by remember { mutableStateOf(0) }

            // Reactions move below the details when both do not fit in one line
            var isTooWide by remember {
                // On first composition both widths are still 0, so this starts false unless the
                // screen is narrower than 60px. Later, with details at 500px, the 60px allowance
                // and reactions at 600px, the total is 1160px, which exceeds 1080px, so the
                // reactions wrap below.
                mutableStateOf((sessionMessageDetailsWidth + 60 + reactionsRowWidth) > screenWidthPx)   // 60 = reaction width
            }

            // Recomputes the flag after each new measurement. Having isTooWide among the keys only
            // reruns the effect once more with the same inputs, which gives the same value, so it
            // settles.
            LaunchedEffect(reactionsRowWidth, screenWidthPx, sessionMessageDetailsWidth, isTooWide) {
                isTooWide = (sessionMessageDetailsWidth + 60 + reactionsRowWidth) > screenWidthPx
            }

            // META DATA
            SessionMessageDetails(
                modifier = Modifier
                    .constrainAs(messageDetailsRef) {
                        top.linkTo(sessionMessageTextRef.bottom)
                    }
                    .onGloballyPositioned {
                        // The measured pixel width of the details line feeds the isTooWide check.
                        sessionMessageDetailsWidth = it.size.width
                    },
                messageDateString = sessionMessage.timeText,
                replyCount = sessionMessage.repliesCount,
                messageId = sessionMessage.messageId,
                isThreadMessage = isThreadMessage,
                onReplyClicked = onReplyClicked
            )

            // When the reactions move onto their own line they gain 12dp of top padding, and the
            // change is animated rather than applied at once.
            val animAddReactionsPadding by animateDpAsState(if (isTooWide) 12.dp else 0.dp)

            // REACTIONS VIEW
            Row(
                modifier = Modifier
                    .offset(y = 4.dp)
                    .padding(top = animAddReactionsPadding)
                    .onGloballyPositioned { coords ->
                        val bounds = coords.boundsInWindow()
                        // Both offsets are measured from the bubble anchor and converted to dp.
                        // For example, with a top of 900px, a bottom of 960px, an anchor at 300px
                        // and density 3, the top offset is 200dp minus 7dp, or 193dp, and the
                        // bottom offset is 220dp plus 7dp, or 227dp.
                        reactionsRowWidth = coords.size.width
                        with(density) {
                            topReactionBarYOffset =
                                (bounds.top - composableHeightStartPos).toDp() - REACTION_BAR_OFFSET
                            bottomReactionBarYOffset =
                                (bounds.bottom - composableHeightStartPos).toDp() + REACTION_BAR_OFFSET
                        }
                    }
                    .constrainAs(reactionsRef) {
                        // When the reactions are too wide they go under the details line with no
                        // start constraint, so they begin at the parent's start. Otherwise they
                        // share the top of the details line and follow directly after its end.
                        if (isTooWide) {
                            top.linkTo(messageDetailsRef.bottom)
                        } else {
                            top.linkTo(messageDetailsRef.top)
                            start.linkTo(messageDetailsRef.end)
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // ADD REACTIONS ICON
                if (sessionMessage.reactionsCount.size < 5)
                    // The add icon is shown only while reactionsCount has fewer than five entries;
                    // once there are five, only the existing reaction chips remain.
                    AddReactionView(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        onClick = {

                            if (!isUserBanned) {
                                    // Banned users get no bubble. Otherwise the measured top and
                                    // bottom offsets are passed along with the message so the
                                    // caller can place the bubble above or below the row.
                                    showReactionsBubble(
                                        topReactionBarYOffset!!,
                                        bottomReactionBarYOffset!!,
                                        sessionMessage
                                    )
                            }
                        }
                    )

                // REACTIONS
                ReactionHelper.getOrderedMapOfReactions(sessionMessage.reactionsCount).forEach { reaction ->
                    ReactionIconView(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        icon = ReactionHelper.getIconByName(reaction.key),
                        count = reaction.value,
                        isOwn = sessionMessage.ownReactions.contains(reaction.key),
                        onClick = {
                            onReactionClicked(reaction.key)
                        },
                        onLongClick = {
                            showReactionsBottomSheet(reaction.key, sessionMessage)
                        },
                    )
                }
            }

            //////////////////// BUBBLE ///////////////////
            ReactionsBubbleAnimations(
                modifier = Modifier.onGloballyPositioned { coords ->
                    composableHeightStartPos = coords.positionInWindow().y.toInt()
                },
                visible = false,
                onDismiss = {}
            )

        }

    }
}

/**
 * Shows the message text. A long press copies the whole message to the clipboard and shows a short
 * toast through the application context. A tap does nothing, and indication = null removes the
 * press ripple.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SessionMessageText(
    modifier: Modifier = Modifier,
    message: String,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    failureMode: Boolean = false
) {
    // The clipboard manager is read during composition because composition locals cannot be read
    // inside the onLongClick lambda.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current

    Column(
        modifier = modifier
            .padding(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // failureMode switches the text to the secondaryVariant color; normal messages use
        // primaryVariant.
        val textColor = if (failureMode) {
            MaterialTheme.colors.secondaryVariant
        } else {
            MaterialTheme.colors.primaryVariant
        }

        Text(
            modifier = Modifier
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { },
                    onLongClick = {

                        clipboardManager.setText(
                            AnnotatedString(message)
                        )

                        Toast.makeText(
                            ChatApp.appContext,
                            R.string.copy_to_clipboard,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                ),
            text = message,
            color = textColor,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Details line: it always shows the time text, and for non-thread messages it adds a bullet
 * separator and an underlined replies link that calls onReplyClicked with this messageId.
 */
@Composable
fun SessionMessageDetails(
    modifier: Modifier = Modifier,
    messageDateString: String,
    replyCount: Int,
    messageId: String,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    isThreadMessage: Boolean = false,
    onReplyClicked: (messageId: String) -> Unit,
) {
    Row(
        modifier = modifier
            .padding(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // DATE
        Text(
            modifier = Modifier,
            text = messageDateString,
            color = MaterialTheme.colors.secondaryVariant,
            maxLines = 1,
            style = MaterialTheme.typography.body2
        )

        // REPLIES
        if (!isThreadMessage){
            // DIVIDER
            Text(
                modifier = Modifier,
                text = " \u2022 ",
                color = MaterialTheme.colors.secondaryVariant,
                maxLines = 1,
                style = MaterialTheme.typography.body2
            )

            // The label depends on the count: 0 shows the reply string alone, 1 gives "1" plus the
            // reply string, and 3 gives "3" plus the replies string.
            val replies = when (replyCount) {
                0 -> stringResource(R.string.reply)
                1 -> "$replyCount ${stringResource(R.string.reply)}"
                else -> "$replyCount ${stringResource(R.string.replies)}"
            }
            // IntrinsicSize.Max makes the column as wide as the label, so the underline below it
            // matches the text width; the whole column is the tap target for replies.
            Column(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onReplyClicked(messageId) }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = replies,
                    color = MaterialTheme.colors.primary,
                    style = MaterialTheme.typography.subtitle2
                )

                // The underline is 0.8dp high and is shifted up 2dp so it sits close under the
                // label.
                Divider(
                    modifier = Modifier
                        .height(0.8.dp)
                        .offset(y = (-2).dp)
                        .background(MaterialTheme.colors.primaryVariant)
                )
            }
        }

    }
}

/**
 * Builds preview data only, with the constructor arguments in positional order. The time text is
 * fixed even though the date is the current time, and the reply count of 0 makes the link show the
 * plain reply label.
 */
private fun getMockSessionMessageUiState() =
    MessageUiState(
        "channelId",
        "cid",
        "messageId",
        "Dana Example",
        "https://thumbs.dreamstime.com/b/happy-person-portrait-smiling-woman-tanned-skin-curly-hair-happy-person-portrait-smiling-young-friendly-woman-197501184.jpg",
        "providerId",
        "Which event management solutions are making  much easier to produce an online event and less technical?",
        "VP Specialist @ Gillette",
        Date(),
        "5 min ago",
        false,
        MessageType.Regular,
        0,
        emptyList()
    )
