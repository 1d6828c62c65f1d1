/*
 * Renders a live session chat in Compose from the session chat view model's state flows: a
 * toolbar, a reversed message list with a pinned-question overlay, an input field or a banned
 * notice, and a floating reaction picker. The list state is shared by pagination, new-message
 * following and the new-messages bubble. Reaction targets and bubble positions are kept in local
 * state by long-click callbacks and read later by the picker. Measured heights of the toolbar and
 * the pinned overlay feed back into layout as padding and offsets. Lifecycle events are forwarded
 * to the view model while the screen is in composition.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.syvonix.chat.fragments.startReactionsBottomSheetDialogFragment
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.uicomponents.views.channels.ChannelsToolBar
import com.syvonix.chat.uicomponents.views.chat.ChatNewMessagesBubble
import com.syvonix.chat.uicomponents.views.chat.ChatTextField
import com.syvonix.chat.uicomponents.views.chat.general.PinnedQuestionView
import com.syvonix.chat.uicomponents.views.chat.general.ShortPinnedQuestionView
import com.syvonix.chat.uicomponents.views.chat.general.UserBannedView
import com.syvonix.chat.uicomponents.views.reactions.ReactionBubbleContainer
import com.syvonix.chat.uicomponents.views.skeletons.SkeletonColorAnimation
import com.syvonix.chat.viewmodel.session.SessionChatViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds the whole screen. User actions become view model calls, and transient UI state such as
 * the bubble flags, the pinned view size and the reaction target stays local and survives
 * recomposition through remember.
 */
@Composable
internal fun SessionChatScreen(
    sessionChatViewModel: SessionChatViewModel,
    activity: AppCompatActivity?,
) {

    // Each collectAsState read subscribes this composable, so a new value in any of these flows
    // recomposes the screen.
    val messages by sessionChatViewModel.messagesState.collectAsState()
    val loadingState by sessionChatViewModel.loadingStatus.collectAsState()
    val newMessage by sessionChatViewModel.newMessageStatus.collectAsState()
    val chatReady by sessionChatViewModel.chatReadyStatus.collectAsState()
    val userBanned by sessionChatViewModel.userBannedState.collectAsState()
    val pinnedMessage by sessionChatViewModel.pinnedQuestionState.collectAsState()

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val latestLifecycleEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // Keyed on the lifecycle, so the observer is registered again if the owner changes. Each event
    // is recorded and passed to the view model. Removing the observer on dispose stops the view
    // model from receiving events after the screen leaves composition.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            latestLifecycleEvent.value = event
            sessionChatViewModel.onLifecycleEvent(event)
        }

        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    // The single list state shared by the pagination check, the new-message follow logic and the
    // new-messages bubble.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    var showNewMessagesBubble by remember {
        mutableStateOf(false)
    }

    val localDensity = LocalDensity.current

    var isPinnedMessageLargeView by remember {
        mutableStateOf(true)
    }

    // True only once loading has ended and the item keyed "end of scroll" is on screen. In the
    // reversed list that item sits above the oldest message. Reading loadingState inside
    // derivedStateOf tracks it as well as the layout info.
    val isLastItemVisible by remember {
        derivedStateOf {
            listState.layoutInfo.visibleItemsInfo.any { loadingState == ChatLoadingState.LoadingEnd && it.key == "end of scroll" }
        }
    }

    // At the oldest message shown while older ones may remain, the page before it is loaded
    val isScrolledToTheEnd by remember { derivedStateOf { listState.isScrolledToTheEnd() } }
    // Keyed on both values, so the effect runs again when loading state changes while the list is
    // still at the end, and another page is requested. LoadingEnd stops further calls.
    LaunchedEffect(isScrolledToTheEnd, loadingState) {
        if (isScrolledToTheEnd && loadingState != ChatLoadingState.LoadingEnd) sessionChatViewModel.paginate()
    }

    // Collapse the pinned question as soon as the user scrolls the list
    if (pinnedMessage != null && isPinnedMessageLargeView && listState.isScrollInProgress) {
        // State is changed during composition, and only in one direction. Scrolling can collapse
        // the view but never expands it; only a tap on the short view does.
        isPinnedMessageLargeView = false
    }

    // Height of the pinned overlay, measured by the overlay box. It is used as top content padding
    // so the oldest messages can scroll out from under the overlay.
    var pinnedQuestionHeight by remember {
        mutableStateOf(0.dp)
    }

    // The reset is needed because the shadow box is 7 dp tall whenever the height is above 0.
    // Without it, a hidden pinned view would leave the overlay measuring 7 dp, which would keep
    // the shadow and the padding at 7 dp indefinitely.
    LaunchedEffect(isLastItemVisible, pinnedMessage) {
        if (isLastItemVisible || pinnedMessage == null)
            pinnedQuestionHeight = 0.dp
    }

    // Message targeted by the reaction picker, set by a long click or by the pinned view, and read
    // when a reaction is picked.
    var reactionsMessage by remember {
        mutableStateOf<MessageUiState?>(null)
    }
    var reactionBubblePositionX by remember {
        mutableStateOf<Dp?>(null)
    }
    var reactionBubblePositionY by remember {
        mutableStateOf<Dp?>(null)
    }

    // Toolbar height in dp, measured on layout and passed to the reaction container.
    var toolbarHeight by remember {
        mutableStateOf(0.dp)
    }

    var showReactionBubble by remember {
        mutableStateOf(false)
    }

    // Runs for each new value. If another message arrives during the 100 ms delay, this run is
    // cancelled, so only the latest message decides whether to scroll or show the bubble.
    LaunchedEffect(newMessage) {
        newMessage?.let {

            // Follow new messages unless the user is reading older ones or reacting
            if (!showReactionBubble && (it.isSelfMessage || (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0))) {
                // Launched in the remembered scope rather than in the effect's scope, so the
                // scroll animation is not cancelled when the next message restarts the effect.
                coroutineScope.launch {
                    listState.animateScrollToItem(0)
                }
            } else {
                // The position is read after a 100 ms pause rather than at once. The bubble shows if
                // the user is still scrolled away or a reaction bubble is open.
                delay(100)
                // For example, if the first visible index is 3 after the pause, the bubble is
                // shown. At index 0, offset 0, with no reaction picker open, it stays hidden.
                showNewMessagesBubble =
                    showReactionBubble || listState.firstVisibleItemIndex != 0 || listState.firstVisibleItemScrollOffset != 0

            }
        }
    }

    SessionChatTheme {
        Box {
            Column(modifier = Modifier.fillMaxSize()) {

                // The height is converted from pixels to dp with the current density on each
                // layout pass.
                ChannelsToolBar(
                    modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                        toolbarHeight =
                            with(localDensity) { layoutCoordinates.size.height.toDp() }
                    },
                    activity = activity,
                    title = sessionChatViewModel.channelName,
                    showAction = false,
                    mainColor = sessionChatViewModel.mainColor,
                    onActionClicked = { },
                )

                // weight(1f) gives the list area all the height left between the toolbar and the
                // input or banned view. Children of this box stack, so the overlays below draw
                // over the list.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            MaterialTheme.colors.background
                        )
                        .wrapContentSize(Alignment.TopCenter),
                ) {
                    // With reverseLayout, index 0 is at the bottom, so scrolling to item 0 shows
                    // the first entry of messages. Any loading skeleton is at the bottom, and the
                    // end-of-scroll item is at the top.
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(
                            top = pinnedQuestionHeight
                        ),
                        reverseLayout = true,
                    ) {
                        // During initial load or LoadingStart, a skeleton takes index 0 at the
                        // bottom.
                        when (loadingState) {
                            is ChatLoadingState.InitialLoading -> {
                                item {
                                    SessionChatLoadingSkeleton()
                                }
                            }

                            is ChatLoadingState.LoadingStart -> {
                                item {
                                    SessionChatLoadingSkeleton()
                                }
                            }
                            else -> {}
                        }

                        items(messages) { message ->
                            MessageItem(
                                message = message,
                                isMine = message.isSelfMessage,
                                mainColor = sessionChatViewModel.mainColor,
                                userLabel = sessionChatViewModel.getUserLabel(
                                    message.channelId,
                                    message.memberProviderId
                                ),
                                isUserBanned = userBanned,
                                onReactionsClick = { sessionMessage, reaction ->
                                    showReactionsBottomSheet(
                                        activity,
                                        sessionMessage,
                                        reaction
                                    )
                                },
                                onMessageLongClick = { longClickedMessage, positionX, positionY ->
                                    if (!userBanned) {
                                        // Remembers the target message and where the reaction
                                        // bubble goes. The bubble reads them when a reaction is chosen.
                                        reactionsMessage = longClickedMessage
                                        reactionBubblePositionX = positionX
                                        reactionBubblePositionY = positionY
                                        showReactionBubble = true
                                    }
                                },
                                onReplyClicked = { sessionChatViewModel.startChatThreadScreen(activity, it.messageId) },
                                onReactionClicked = { sessionMessage, reaction ->
                                    sessionChatViewModel.sendReactionOnMessageState.value = Pair(reaction, sessionMessage)
                                },
                                onRetry = { sessionChatViewModel.retryMessage(it) },
                            )
                        }
                        // Always the last item, so it is the one isScrolledToTheEnd detects by
                        // index and isLastItemVisible finds by key. It shows a skeleton while
                        // loading is in progress.
                        item(
                            key = "end of scroll"
                        ) {
                            when (loadingState) {
                                is ChatLoadingState.InitialLoading -> {
                                    SessionChatLoadingSkeleton()
                                }

                                is ChatLoadingState.LoadingStart -> {
                                    SessionChatLoadingSkeleton()
                                }

                                else -> {}
                            }
                        }
                    }

                    // Overlay aligned to the top of the list area. Its measured height becomes
                    // pinnedQuestionHeight, which closes the loop with the list's top padding.
                    Box(modifier = Modifier
                        .onGloballyPositioned { layoutCoordinates ->
                            pinnedQuestionHeight =
                                with(localDensity) {
                                    (layoutCoordinates.size.height.toDp())
                                }
                        }
                    ) {
                        // Shadow under the pinned question, shown only while it takes space
                        Box(
                            modifier = Modifier
                                .shadow(10.dp)
                                .height(if (pinnedQuestionHeight > 0.dp) 7.dp else 0.dp)
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                        ) {}

                        // The pinned question hides when the fully loaded list is scrolled to its
                        // oldest end.
                        if (!isLastItemVisible && pinnedMessage != null) {
                            // Large and short forms toggle. Tapping the large view collapses it,
                            // and tapping the short one expands it again.
                            if (isPinnedMessageLargeView) {
                                PinnedQuestionView(
                                    sessionMessage = pinnedMessage!!,
                                    mainColor = sessionChatViewModel.mainColor,
                                    userLabel = sessionChatViewModel.getUserLabel(
                                        pinnedMessage!!.channelId,
                                        pinnedMessage!!.memberProviderId
                                    ),
                                    isModerator = false,
                                    isUserBanned = userBanned,
                                    onReplyClicked = {
                                        pinnedMessage?.let {
                                            sessionChatViewModel.openQuestionThread(activity, it)
                                        }
                                    },
                                    onSendAnswer = { answer ->
                                        pinnedMessage?.let {
                                            sessionChatViewModel.sendAnswer(activity, it, answer)
                                        }
                                    },
                                    showReactionsBottomSheet = { reaction, message ->
                                        showReactionsBottomSheet(
                                            activity,
                                            message,
                                            reaction
                                        )
                                    },
                                    showReactionsBubble = { positionX, positionY, message ->
                                        reactionsMessage = message
                                        reactionBubblePositionX = positionX
                                        reactionBubblePositionY = positionY
                                        showReactionBubble = true
                                    },
                                    onUnpinQuestion = { messageId ->
                                        pinnedMessage?.let {
                                            sessionChatViewModel.unpinQuestion(it, messageId)
                                        }
                                    },
                                    onPinnedQuestionClicked = {
                                        isPinnedMessageLargeView = false
                                    },
                                )
                            } else {
                                ShortPinnedQuestionView(pinnedMessage!!) {
                                    isPinnedMessageLargeView = true
                                }
                            }
                        }
                    }

                    // Tapping the bubble scrolls to the newest item and hides the bubble straight
                    // away, without waiting for the scroll to finish.
                    if (showNewMessagesBubble) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(10.dp)
                        ) {
                            ChatNewMessagesBubble {
                                coroutineScope.launch {
                                    listState.animateScrollToItem(0)
                                }
                                showNewMessagesBubble = false
                            }
                        }
                    }
                }

                // A banned user gets the banned notice instead of the input. Long clicks on
                // messages are also ignored while banned.
                if (userBanned) {
                    UserBannedView(activity, sessionChatViewModel.contactEmail)
                } else {
                    // Input stays disabled until the view model reports the chat ready.
                    ChatTextField(
                        onClick = { },
                        isEnabled = chatReady,
                        mainColor = sessionChatViewModel.mainColor,
                        isSessionChat = true,
                        onSendMessage = { message ->
                            sessionChatViewModel.sendMessage(message)
                        },
                    )
                }
            }

            // Placed last in the outer box, so the reaction picker draws above the whole column,
            // including the toolbar.
            ReactionBubbleContainer(
                showReactionBubbleContainerBox = showReactionBubble,
                reactionBubblePositionX = reactionBubblePositionX,
                reactionBubblePositionY = reactionBubblePositionY,
                toolbarHeight = toolbarHeight,
                onContainerBackgroundClicked = { showReactionBubble = false },
                onBubbleReactionClicked = { reaction ->
                    reactionsMessage?.let {
                        // The reaction and message pair is handed to the view model through its
                        // state holder. If no target message is set, nothing is sent, but the
                        // picker still closes.
                        sessionChatViewModel.sendReactionOnMessageState.value =
                            Pair(reaction, it)
                    }
                    showReactionBubble = false
                },
            )
        }
    }
}

/**
 * Loading placeholder used at both ends of the list while messages load.
 */
@Composable
fun SessionChatLoadingSkeleton() {
    SkeletonColorAnimation { }
}

/**
 * True when the last visible index equals the final index. For example, with 21 items and index 20
 * visible, it returns true. An empty list compares null with -1 and gives false.
 */
fun LazyListState.isScrolledToTheEnd() =
    (layoutInfo.visibleItemsInfo.lastOrNull()?.index
        == layoutInfo.totalItemsCount - 1)

/**
 * Opens the reactions sheet for a message, filtered to the given reaction. With a null activity,
 * nothing is shown.
 */
private fun showReactionsBottomSheet(
    activity: AppCompatActivity?,
    sessionMessage: MessageUiState,
    reaction: String
) {
    activity?.supportFragmentManager?.startReactionsBottomSheetDialogFragment(
        sessionMessage,
        reaction
    )
}
