/*
 * Helpers for the session thread screen: a lifecycle observer, the toolbar, text field and
 * reaction-bubble handlers, and the builder of the thread list. The screen owns several
 * MutableStates: the bubble position, its target message, its visibility and the new-messages
 * pill. chatThreadItems fills in the target message and position before it makes the bubble
 * visible. reactionBubbleSelected reads that message, sends the reaction and hides the bubble. The
 * view model's openKeyboardStatus is cleared either when the screen pauses or when the user types.
 */
package com.syvonix.chat.uicomponents.screens

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.syvonix.chat.R
import com.syvonix.chat.fragments.startReactionsBottomSheetDialogFragment
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.channels.SessionThreadMessageView
import com.syvonix.chat.uicomponents.views.channels.SessionThreadParentMessageView
import com.syvonix.chat.uicomponents.views.chat.messages.deleted.BoundedSessionMessageView
import com.syvonix.chat.uicomponents.views.skeletons.SessionChatReplyMessageSkeleton
import com.syvonix.chat.uicomponents.views.skeletons.SkeletonColorAnimation
import com.syvonix.chat.viewmodel.session.SessionChatThreadViewModel
import kotlinx.coroutines.CoroutineScope

/** Records the thread screen's lifecycle events; once the screen is left the keyboard request is spent. */
class ChatThreadObserver(
    private val latestLifecycleEvent: MutableState<Lifecycle.Event>,
    private val vm: SessionChatThreadViewModel,
) : LifecycleEventObserver {
    /**
     * Every event is written to the shared state, so the screen can act on the latest one.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        latestLifecycleEvent.value = event
        // Only ON_PAUSE clears the keyboard request; resuming does not set it again.
        if (event == Lifecycle.Event.ON_PAUSE) vm.openKeyboardStatus.value = false
    }
}

fun chatThreadToolbarBack(activity: Activity?) {
    // With no activity, nothing happens.
    activity?.onBackPressed()
}

/**
 * The text is passed on as received; ChatTextField has already trimmed it before calling
 * onSendMessage.
 */
fun chatTextFieldSend(vm: SessionChatThreadViewModel, text: String) = vm.sendReply(text)

// Typing means the keyboard is up: the request to open it is fulfilled
fun chatTextFieldChanged(vm: SessionChatThreadViewModel, text: String) {
    // The empty string sent after a send clears the field leaves the flag as it is.
    if (text.isNotEmpty()) vm.openKeyboardStatus.value = false
}

fun dismissReactionBubble(showReactionBubble: MutableState<Boolean>) {
    showReactionBubble.value = false
}

fun reactionBubbleSelected(
    reactionsMessage: MutableState<MessageUiState?>,
    vm: SessionChatThreadViewModel,
    showReactionBubble: MutableState<Boolean>,
    reaction: String,
) {
    // With no stored message, no reaction is sent, but the bubble is still hidden.
    reactionsMessage.value?.let { vm.sendReaction(reaction, it) }
    showReactionBubble.value = false
}

/**
 * The thread, bottom up (the list is reversed): the replies newest first, a skeleton while a page
 * loads, the replies count, then the parent message on top.
 */
fun LazyListScope.chatThreadItems(
    loadingStatus: State<ChatLoadingState>,
    vm: SessionChatThreadViewModel,
    repliesState: State<List<MessageUiState>>,
    reactionBubblePositionX: MutableState<Dp?>,
    reactionBubblePositionY: MutableState<Dp?>,
    reactionsMessage: MutableState<MessageUiState?>,
    showReactionBubble: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    activity: AppCompatActivity?,
    userBannedState: State<Boolean>,
    newReplyStatus: State<MessageUiState?>,
    showNewMessagesBubble: MutableState<Boolean>,
    repliesCountStatus: State<Int>,
    messageState: State<MessageUiState?>,
) {
    // The x argument from the view is ignored: the bubble always sits at mainPadding, with its y
    // taken from the view's bottom. A banned user or a null message changes nothing. The message
    // and position are set before visibility, so the bubble never shows with stale values.
    val showBubble = { _: Dp, bottom: Dp, message: MessageUiState? ->
        if (!userBannedState.value && message != null) {
            reactionsMessage.value = message
            reactionBubblePositionX.value = mainPadding
            reactionBubblePositionY.value = bottom
            showReactionBubble.value = true
        }
    }
    // The trailing Unit makes the lambda return Unit whatever let returns. A missing activity or
    // message opens no sheet.
    val showSheet = { reaction: String, message: MessageUiState? ->
        message?.let { activity?.supportFragmentManager?.startReactionsBottomSheetDialogFragment(it, reaction) }
        Unit
    }
    // The list is read once, so the lastIndex check compares against the same list the items are
    // built from.
    val replies = repliesState.value
    itemsIndexed(replies, key = { _, reply -> reply.messageId }) { index, reply ->
        when (reply.messageType) {
            // In the reversed list, index 0 is the newest reply and is the one passed as first.
            MessageType.Deleted -> BoundedSessionMessageView(stringResource(R.string.the_session_message_deleted_message), index == 0)
            MessageType.Blocked -> BoundedSessionMessageView(stringResource(R.string.session_message_blocked_message), index == 0)
            else -> SessionThreadMessageView(
                sessionMessage = reply,
                isFirst = index == 0,
                mainColor = vm.mainColor,
                isUserBanned = userBannedState.value,
                showReactionsBottomSheet = showSheet,
                showReactionsBubble = showBubble,
                onReactionClicked = { vm.sendReaction(it, reply) },
                onAttendeeDetailsClicked = {},
            )
        }
        // Pagination works as in the 1:1 chat. The oldest reply, composed while Idle, requests a
        // page once for each list size.
        if (index == replies.lastIndex && loadingStatus.value == ChatLoadingState.Idle) {
            LaunchedEffect(replies.size) { vm.paginate() }
        }
        // The pill hides once the reply matching newReplyStatus is composed and the first visible
        // item is not scrolled partway.
        if (reply.messageId == newReplyStatus.value?.messageId && listState.firstVisibleItemScrollOffset == 0) {
            showNewMessagesBubble.value = false
        }
    }
    // The skeleton sits above the oldest loaded reply.
    if (loadingStatus.value is ChatLoadingState.InitialLoading || loadingStatus.value is ChatLoadingState.LoadingStart) {
        item { SkeletonColorAnimation { SessionChatReplyMessageSkeleton(it) } }
    }
    // The count comes from repliesCountStatus, not from the loaded list, so it can be larger than
    // the replies shown. A count of 0 shows no_replies, 1 gives "1 reply" and 5 gives "5 replies".
    item {
        Text(
            text = if (repliesCountStatus.value == 0) stringResource(R.string.no_replies)
            else "${repliesCountStatus.value} ${stringResource(if (repliesCountStatus.value == 1) R.string.reply else R.string.replies)}",
            modifier = Modifier.padding(horizontal = mainPadding, vertical = 8.dp),
            color = MaterialTheme.colors.secondaryVariant,
            style = MaterialTheme.typography.subtitle2
        )
    }
    // The parent is emitted last, so it appears at the top, and only once it has loaded. Its key
    // shares the key space with the replies, so it must not equal any reply's messageId.
    messageState.value?.let { parent ->
        item(key = parent.messageId) {
            SessionThreadParentMessageView(
                sessionMessage = parent,
                mainColor = vm.mainColor,
                isUserBanned = userBannedState.value,
                showReactionsBottomSheet = showSheet,
                showReactionsBubble = showBubble,
                onReactionClicked = { vm.sendReaction(it, parent) },
                onAttendeeDetailsClicked = {},
            )
        }
    }
}
