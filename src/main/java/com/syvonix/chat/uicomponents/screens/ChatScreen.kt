/*
 * Renders one chat conversation screen from a ChatViewModel whose state flows are collected at the
 * top and passed down to the toolbar, the message list and the input area. Two values from the
 * activity's launch intent are read once and steer the toolbar. A lifecycle observer records the
 * latest lifecycle event in remembered state for as long as the lifecycle stays the same. The list
 * state, the coroutine scope and the new-messages bubble flag are shared by the new-message
 * effect, the list items and the bubble's click handler, so all of them act on one scroll
 * position.
 */
package com.syvonix.chat.uicomponents.screens

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.syvonix.chat.ui.theme.ChatTheme
import com.syvonix.chat.uicomponents.views.chat.ChatNewMessagesBubble
import com.syvonix.chat.uicomponents.views.chat.ChatTextField
import com.syvonix.chat.uicomponents.views.chat.ChatToolBar
import com.syvonix.chat.uicomponents.views.chat.general.UserBannedView
import com.syvonix.chat.viewmodel.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ChatChannelScreen(
    chatViewModel: ChatViewModel,
    activity: Activity?
) {
    // Each collectAsState subscribes to a view-model flow, and every emission recomposes the
    // readers of that value.
    val currentState by chatViewModel.messagesState.collectAsState()
    val unreadCount by chatViewModel.unreadCountState.collectAsState()
    val typingState by chatViewModel.typingState.collectAsState()
    val loadingStatus by chatViewModel.loadingStatus.collectAsState()
    val newMessageStatus by chatViewModel.newMessageStatus.collectAsState()
    val readyStatus by chatViewModel.chatReadyStatus.collectAsState()
    val userDetails by chatViewModel.chatUserDetails.collectAsState()
    val userBannedState by chatViewModel.userBannedState.collectAsState()

    // Read once, on first composition, because remember has no key. With a null activity or intent this is
    // null, and the toolbar then falls back to false.
    val meetingsEnabled = remember {
        activity?.intent?.getBooleanExtra("meetings_enabled", false)
    }
    // Unlike meetingsEnabled, this nullable value is handed to the toolbar as it is, with no
    // fallback.
    val hasPreviousScreen = remember {
        activity?.intent?.getBooleanExtra("has_previous_screen", false)
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // This holds ON_ANY until the observer below reports the first real event.
    val latestLifecycleEvent = remember {
        mutableStateOf(Lifecycle.Event.ON_ANY)
    }

    // Keyed on the lifecycle, so a new lifecycle owner disposes the old observer and registers a
    // fresh one, and onDispose detaches it so the observer never outlives the composition.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            latestLifecycleEvent.value = event
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // This single flag is written here, inside chatMessageItems and by the bubble's click handler,
    // and read below to show or hide the bubble.
    val showNewMessagesBubble = remember {
        mutableStateOf(false)
    }

    // Another user's message while scrolled away shows the bubble; otherwise jump to the latest message.
    LaunchedEffect(newMessageStatus) {
        // A null status does nothing; each new non-null value restarts this effect.
        newMessageStatus?.let { message ->
            if (!message.isSelfMessage && listState.firstVisibleItemScrollOffset != 0) {
                // In this branch the offset is already known to be nonzero, so this always sets
                // the flag to true.
                showNewMessagesBubble.value = listState.firstVisibleItemScrollOffset != 0
            } else {
                // scrollToPosition starts its own coroutine in the same scope, so the actual
                // scroll runs in a child of this one; with reverseLayout, index 0 sits at the
                // bottom edge.
                coroutineScope.launch {
                    scrollToPosition(coroutineScope, listState, 0)
                }
            }
        }
    }

    ChatTheme {
        Column(modifier = Modifier.fillMaxSize()) {
            ChatToolBar(
                activity = activity,
                userId = chatViewModel.receiverId,
                userName = userDetails.name,
                photoUrl = userDetails.photoUrl,
                userTitleAndCompany = userDetails.titleAndCompany,
                unreadCount = unreadCount,
                mainColor = chatViewModel.mainColor,
                userTypingState = typingState,
                meetingsEnabled = meetingsEnabled ?: false,
                hasPreviousScreen = hasPreviousScreen
            )
            // weight(1f) gives the list all the height left between the toolbar and the input
            // area.
            Box(modifier = Modifier
                .weight(1f)
                .background(MaterialTheme.colors.background)
                .wrapContentSize(Alignment.TopCenter)) {
                // reverseLayout builds the list from the bottom up, so item 0 is drawn at the
                // bottom.
                LazyColumn(
                    state = listState,
                    reverseLayout = true
                ) {
                    chatMessageItems(
                        loadingStatus,
                        chatViewModel,
                        currentState,
                        newMessageStatus,
                        readyStatus,
                        coroutineScope,
                        listState,
                        showNewMessagesBubble
                    )
                }
                // Drawn after the list inside the same Box, so the bubble overlays the messages at
                // the bottom centre.
                if (showNewMessagesBubble.value) {
                    Box(
                        modifier = Modifier
                            .align(alignment = Alignment.BottomCenter)
                            .padding(10.dp)
                    ) {
                        ChatNewMessagesBubble {
                            chatNewMessagesBubbleClick(
                                coroutineScope = coroutineScope,
                                listState = listState,
                                showNewMessagesBubble = showNewMessagesBubble
                            )
                        }
                    }
                }
            }
            // A banned user sees UserBannedView in place of the input field, so nothing can be
            // typed or sent.
            if (userBannedState) {
                UserBannedView(activity = activity, email = chatViewModel.contactEmail)
            } else {
                // The field is enabled only while the chat ready status is true, and photo loading
                // is passed as a constant false.
                ChatTextField(
                    onClick = {
                        onChatTextFieldClick(chatViewModel)
                    },
                    isEnabled = readyStatus,
                    mainColor = chatViewModel.mainColor,
                    isPhotoLoading = false,
                    onSendMessage = { chatViewModel.sendMessage(it) },
                    onValueChanged = {
                        onChatTextChanged(chatViewModel, it)
                    }
                )
            }
        }
    }
}

/**
 * Returns at once without waiting for the scroll; scrollToItem jumps straight to the index without
 * animation. If the scope is already cancelled, the launched coroutine is cancelled and no scroll
 * happens.
 */
fun scrollToPosition(
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    position: Int
) {
    coroutineScope.launch {
        listState.scrollToItem(position)
    }
}
