/*
 * Builds the rows of the session chat list inside a lazy column scope. It adds one placeholder row
 * for the loading, error or empty state, or else one row per message. Each message row picks a
 * view by message type and wires callbacks that pass the view model, activity and message onward.
 * Composing the last row asks the view model for the next page, and composing the newest message
 * while the list sits at offset zero hides the new-messages bubble. An optional pagination spinner
 * and a keyed end-of-scroll row come after the message rows.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.uicomponents.views.chat.SessionMessageView
import com.syvonix.chat.uicomponents.views.chat.messages.deleted.BoundedSessionMessageView
import com.syvonix.chat.uicomponents.views.chat.messages.failed.FailedToDeliverSessionChatMessage
import com.syvonix.chat.viewmodel.session.SessionChatViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Holds state holders rather than values, so each read of .value sees the current state at the
 * moment the list is built or a row composes.
 */
internal class SessionChatScreenSessionChatScreenClosure4x1x1x3x1(
    private val loadingState: State<ChatLoadingState>,
    private val sessionChatViewModel: SessionChatViewModel,
    private val messages: State<(ArrayList<MessageUiState>)>,
    private val newMessage: State<(MessageUiState?)>,
    private val chatReady: State<(Boolean)>,
    private val reactionBubblePositionX: MutableState<(Dp)>,
    private val reactionBubblePositionY: MutableState<(Dp)>,
    private val reactionsMessage: MutableState<(MessageUiState?)>,
    private val showReactionBubble: MutableState<(Boolean)>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val pinnedMessage: State<(MessageUiState?)>,
    private val userBanned: State<(Boolean)>,
    private val activity: AppCompatActivity,
    private val showNewMessagesBubble: MutableState<(Boolean)>,
) : Function1<LazyListScope, Unit> {
    /**
     * Checks run in a fixed order: loading, then error, then empty. Each match adds exactly one
     * item and returns, so at most one placeholder row appears and no message rows are added.
     */
    override fun invoke(lazyColumnScope: LazyListScope) {
        // region loading state
        if (loadingState.value == ChatLoadingState.Loading) {
            lazyColumnScope.item {
                LoadingState()
            }
            return
        } else if (loadingState.value is ChatLoadingState.Error) {
            // The explicit cast is needed because State.value cannot be smart-cast, and the
            // is-check just above guarantees it succeeds.
            lazyColumnScope.item(
                content = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x1(
                    sessionChatViewModel,
                    loadingState.value as ChatLoadingState.Error,
                ),
            )
            return
        }
        // The empty screen also needs chatReady, so an empty list before the chat is ready falls
        // through and builds zero message rows plus the trailing items.
        if (messages.value.isEmpty() && newMessage.value == null && chatReady.value) {
            lazyColumnScope.item {
                EmptyScreen()
            }
            return
        }
        // The list is captured once so the count, the key and content-type lambdas and the row
        // lookups all index the same ArrayList instance.
        val items = messages.value
        lazyColumnScope.items(
            items.size,
            SessionChatScreenSessionChatScreenInvokeInlinedItemsIndexedDefaultClosure4x1x1x3x1x1(
                SessionChatScreenSessionChatScreenClosure4x1x1x3x1x2,
                items,
            ),
            SessionChatScreenSessionChatScreenInvokeInlinedItemsIndexedDefaultClosure4x1x1x3x1x2(items),
        ) { index ->
            val message = items[index]
            // A message whose id equals the pinned message's id composes no content in its row.
            if (message.messageId == pinnedMessage.value?.messageId) {
                // the pinned message is not repeated in the list
            } else {
                when (message.messageType) {
                    MessageType.Fault -> {
                        // Failed messages get retry and dismiss callbacks bound to this message,
                        // and index 0 marks the first message.
                        FailedToDeliverSessionChatMessage(
                            message = message,
                            mainColor = sessionChatViewModel.mainColor,
                            label = sessionChatViewModel.getUserLabel(message.channelId, message.memberProviderId),
                            isFirstMessage = index == 0,
                            onRetry = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x3x6(
                                sessionChatViewModel,
                                activity,
                                message,
                            ),
                            onDismiss = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x3x7(
                                sessionChatViewModel,
                                message,
                            ),
                        )
                    }

                    MessageType.Deleted -> {
                        // Only the user's own deleted messages show a notice, and another member's
                        // deleted message leaves its row empty.
                        if (message.isSelfMessage) {
                            BoundedSessionMessageView(
                                message = stringResource(id = R.string.your_session_message_deleted_message),
                                isFirstMessage = index == 0,
                            )
                        }
                    }

                    MessageType.Blocked -> {
                        BoundedSessionMessageView(
                            message = stringResource(id = R.string.session_message_blocked_message),
                            isFirstMessage = index == 0,
                        )
                    }

                    MessageType.Reply -> {
                    }

                    MessageType.Regular -> {
                        // Regular messages get the full view: click, selection, reply and reaction
                        // callbacks, plus the banned flag as read at composition time.
                        SessionMessageView(
                            message = message,
                            isFirstMessage = index == 0,
                            userLabel = sessionChatViewModel.getUserLabel(message.channelId, message.memberProviderId),
                            mainColor = sessionChatViewModel.mainColor,
                            onMessageClick = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x3x1(
                                sessionChatViewModel,
                                activity,
                                message,
                            ),
                            onMessageSelected = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x3x5(
                                sessionChatViewModel,
                                message,
                            ),
                            onReplyClick = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x3x2(
                                sessionChatViewModel,
                                activity,
                                message,
                            ),
                            onReactionsClick = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x3x3(activity),
                            isUserBanned = userBanned.value,
                            reactionBubblePlacement = remember(
                                reactionBubblePositionX,
                                reactionBubblePositionY,
                                reactionsMessage,
                                showReactionBubble,
                            ) {
                                // The placement object is remembered per row and rebuilt only if
                                // one of the four state holders is replaced, not when their values
                                // change.
                                SessionChatScreenSessionChatScreenClosure4x1x1x3x1x3x4x1(
                                    reactionBubblePositionX,
                                    reactionBubblePositionY,
                                    reactionsMessage,
                                    showReactionBubble,
                                )
                            },
                        )
                    }

                    MessageType.None -> {
                    }

                    else -> {
                    }
                }

                // the last message is shown: load the next page
                if (index == messages.value.size - 1 && loadingState.value != ChatLoadingState.LoadingEnd) {
                    // Runs whenever the last row composes and pagination has not reached its end.
                    // With 20 messages, composing index 19 calls paginate and then scrolls to size
                    // minus one as read after paginate returns.
                    sessionChatViewModel.paginate()
                    coroutineScope.scrollToPosition(listState, messages.value.size - 1)
                }

                // Hides the new-messages bubble once the newest message's row composes while the
                // first visible item has zero scroll offset.
                if (message.messageId == newMessage.value?.messageId && listState.firstVisibleItemScrollOffset == 0) {
                    showNewMessagesBubble.value = false
                }
            }
        }
        // The spinner row sits after all message rows and appears only while more pages load.
        if (loadingState.value == ChatLoadingState.LoadingMore) {
            lazyColumnScope.item {
                PaginationLoading()
            }
        }
        // A stable string key keeps the end-of-scroll row identifiable across recompositions, and
        // the row receives the state holders so it reads current values itself.
        lazyColumnScope.item(
            key = "end of scroll",
            content = SessionChatScreenSessionChatScreenClosure4x1x1x3x1x4(
                sessionChatViewModel,
                reactionBubblePositionX,
                reactionBubblePositionY,
                reactionsMessage,
                showReactionBubble,
                loadingState,
                pinnedMessage,
                userBanned,
                activity,
            ),
        )
    }
}
