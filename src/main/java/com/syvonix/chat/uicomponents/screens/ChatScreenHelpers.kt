/*
 * Builds the items of the 1:1 chat list and the small handlers the chat screen wires to its
 * controls. chatMessageItems draws one bubble per message by its type. When the oldest item is
 * composed while loading is Idle, it asks the view model for the next page. It also hides the
 * new-messages pill once the newest message is back in view. The screen owns showNewMessagesBubble
 * and passes it both to chatMessageItems and to chatNewMessagesBubbleClick, so either of them can
 * hide the pill. The remaining handlers pass straight through to ChatViewModel.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.uicomponents.views.chat.ChatBubble
import com.syvonix.chat.uicomponents.views.chat.messages.blocked.BlockedMessageChatBubble
import com.syvonix.chat.uicomponents.views.chat.messages.failed.FailedToDeliverChatBubble
import com.syvonix.chat.uicomponents.views.skeletons.SessionChatMessageSkeleton
import com.syvonix.chat.uicomponents.views.skeletons.SkeletonColorAnimation
import com.syvonix.chat.viewmodel.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The 1:1 chat, bottom up (the list is reversed): the bubbles newest first, a skeleton while a page
 * loads, and the welcome line over an empty chat. Reaching the oldest bubble loads the page before.
 */
fun LazyListScope.chatMessageItems(
    loadingStatus: ChatLoadingState,
    chatViewModel: ChatViewModel,
    messages: List<MessageUiState>,
    newMessage: MessageUiState?,
    readyStatus: Boolean,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    showNewMessagesBubble: MutableState<Boolean>,
) {
    // Each messageId is used as the item key, so items keep their identity when a page is added.
    // Lazy list keys must be unique, so two messages with the same messageId would fail here.
    itemsIndexed(messages, key = { _, message -> message.messageId }) { index, message ->
        when (message.messageType) {
            // Other types, such as Deleted, fall into the empty else branch. They draw nothing but
            // still take an index, so they can still trigger pagination below.
            MessageType.Regular -> ChatBubble(message = message)
            // Retry hands the failed message itself back to the view model.
            MessageType.Fault -> FailedToDeliverChatBubble(message = message, tryAgain = { chatViewModel.retryMessage(message) })
            MessageType.Blocked -> BlockedMessageChatBubble(message = message)
            else -> {}
        }
        // Because the list is reversed, lastIndex is the oldest message at the top. With 30
        // messages, composing index 29 while Idle starts pagination. Any other loading state skips
        // it, so no second request starts while one is running.
        if (index == messages.lastIndex && loadingStatus == ChatLoadingState.Idle) {
            // The effect is keyed on the list size, so it runs once per size. A page that grows
            // the list from 30 to 50 makes index 49 the new last item and launches a fresh effect.
            // Recomposing at the same size does not call paginate again.
            LaunchedEffect(messages.size) { chatViewModel.paginate() }
        }
        // The pill is hidden only when the item matching newMessage is composed and the first
        // visible item is not scrolled partway.
        if (message.messageId == newMessage?.messageId && listState.firstVisibleItemScrollOffset == 0) {
            showNewMessagesBubble.value = false
        }
    }
    // The skeleton is emitted after the messages, so in the reversed list it sits above the oldest
    // one. The welcome line needs an empty list, a ready chat and no loading in progress.
    if (loadingStatus is ChatLoadingState.InitialLoading || loadingStatus is ChatLoadingState.LoadingStart) {
        item { SkeletonColorAnimation { SessionChatMessageSkeleton(it) } }
    } else if (messages.isEmpty() && readyStatus) {
        item {
            Text(
                text = stringResource(R.string.welcome_private_chat),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                color = MaterialTheme.colors.secondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

// Back to the newest message; the bubble goes at once, without waiting for the scroll
fun chatNewMessagesBubbleClick(coroutineScope: CoroutineScope, listState: LazyListState, showNewMessagesBubble: MutableState<Boolean>) {
    // Index 0 is the newest message in the reversed list. The scroll is a suspend call, so it runs
    // in the screen's coroutine scope.
    coroutineScope.launch { listState.animateScrollToItem(0) }
    showNewMessagesBubble.value = false
}

// Focusing the input means the user reads the chat
fun onChatTextFieldClick(chatViewModel: ChatViewModel) = chatViewModel.markRead()

/**
 * Every edit is forwarded, including the empty string that ChatTextField sends after it clears
 * itself on send.
 */
fun onChatTextChanged(chatViewModel: ChatViewModel, text: String) = chatViewModel.onTextChanged(text)
