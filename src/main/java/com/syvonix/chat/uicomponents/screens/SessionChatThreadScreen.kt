/*
 * Composable chat thread screen for one message and its replies. It collects the view model's
 * flows as Compose state and lays out a toolbar, a bottom-anchored reply list, an optional
 * new-messages bubble, and either a text field or a banned notice, with a reaction bubble overlay
 * on top. The list state, the reaction bubble flags and positions, and the new-messages flag are
 * remembered here and shared by the effects, the list items and the click helpers. A lifecycle
 * observer built with the view model is registered while the screen is composed.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.uicomponents.views.chat.ChatNewMessagesBubble
import com.syvonix.chat.uicomponents.views.chat.ChatTextField
import com.syvonix.chat.uicomponents.views.chat.ChatThreadToolBar
import com.syvonix.chat.uicomponents.views.chat.general.UserBannedView
import com.syvonix.chat.uicomponents.views.reactions.ReactionBubbleContainer
import com.syvonix.chat.viewmodel.session.SessionChatThreadViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The session chat thread screen.
 * Notes:
 * sessionChatThreadViewModel - the view model.
 * activity - the hosting AppCompatActivity, may be null.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ChatThreadScreen(
	sessionChatThreadViewModel: SessionChatThreadViewModel,
	activity: AppCompatActivity?,
) {
	// Reading each collected State's value during composition makes this screen recompose whenever
	// that flow emits.
	val messageState = sessionChatThreadViewModel.messageState.collectAsState()
	val repliesState = sessionChatThreadViewModel.repliesState.collectAsState()
	val loadingStatus = sessionChatThreadViewModel.loadingStatus.collectAsState()
	val newReplyStatus = sessionChatThreadViewModel.newReplyStatus.collectAsState()
	val chatReadyStatus = sessionChatThreadViewModel.chatReadyStatus.collectAsState()
	val repliesCountStatus = sessionChatThreadViewModel.repliesCountStatus.collectAsState()
	val openKeyboardStatus = sessionChatThreadViewModel.openKeyboardStatus.collectAsState()
	val messageDeletedStatus = sessionChatThreadViewModel.messageDeletedStatus.collectAsState()
	val userBannedState = sessionChatThreadViewModel.userBannedState.collectAsState()

	// Observe lifecycle events of the hosting screen.
	val lifecycle = LocalLifecycleOwner.current.lifecycle
	// Starts at ON_ANY and is handed to the observer together with the view model.
	val latestLifecycleEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
	// Keyed on the lifecycle, so a new lifecycle owner disposes the old observer before adding a
	// new one; onDispose removes it when the screen leaves composition.
	DisposableEffect(lifecycle) {
		val observer =
			ChatThreadObserver(latestLifecycleEvent, sessionChatThreadViewModel)
		lifecycle.addObserver(observer)
		onDispose {
			lifecycle.removeObserver(observer)
		}
	}

	// Shared with the list items, the reply effect and the bubble click helper so they all scroll
	// and read the same list.
	val listState = rememberLazyListState()
	val coroutineScope = rememberCoroutineScope()
	val showNewMessagesBubble = remember { mutableStateOf(false) }

	// Used to focus the text field when the keyboard should open.
	val focusRequester = remember { FocusRequester() }
	val keyboard = LocalSoftwareKeyboardController.current

	// Restarts each time the flag changes, but only acts when it turns true. If focus fails, the
	// keyboard is not shown; that happens when the text field carrying this requester is not
	// composed, as when the user is banned.
	LaunchedEffect(openKeyboardStatus.value) {
		if (openKeyboardStatus.value) {
			try {
				focusRequester.requestFocus()
				// Waits 100 ms after focusing before asking for the keyboard.
				delay(100)
			} catch (err: Exception) {
				// The text field may no longer be attached to a layout.
				return@LaunchedEffect
			}
			try {
				keyboard?.show()
			} catch (err: Exception) {
				// Showing the keyboard is best effort.
			}
		}
	}

	// When the message is reported deleted, the screen is closed through a back press; with a null
	// activity nothing happens.
	LaunchedEffect(messageDeletedStatus.value) {
		if (messageDeletedStatus.value) {
			activity?.onBackPressed()
		}
	}

	val density = LocalDensity.current
	// The message the reaction bubble was opened for.
	val reactionsMessage = remember { mutableStateOf<MessageUiState?>(null) }
	// Position of the reaction bubble.
	val reactionBubblePositionX = remember { mutableStateOf<Dp?>(null) }
	val reactionBubblePositionY = remember { mutableStateOf<Dp?>(null) }

	// Stays 0.dp until the toolbar is first laid out. The reaction bubble is offset by it.
	val toolbarHeight = remember { mutableStateOf(0.dp) }
	val showReactionBubble = remember { mutableStateOf(false) }
	// With reverseLayout, item 0 is the newest reply at the bottom. If the reaction bubble is
	// hidden, the list scrolls for the user's own reply or when the offset is 0. Otherwise the
	// new-messages bubble is shown: with the reaction bubble open, or for another user's reply
	// with an offset of 40, the else branch sets it to true.
	LaunchedEffect(newReplyStatus.value) {
		newReplyStatus.value?.let { newReply ->
			// Scroll to the newest reply unless the reaction bubble is shown or the user scrolled away;
			// otherwise show the new messages bubble.
			if (!showReactionBubble.value && (newReply.isSelfMessage || listState.firstVisibleItemScrollOffset == 0)) {
				// Runs in the composition's scope rather than the effect's, so the scroll
				// continues even if another reply restarts this effect.
				coroutineScope.launch {
					listState.animateScrollToItem(0)
				}
			} else {
				showNewMessagesBubble.value = showReactionBubble.value || listState.firstVisibleItemScrollOffset != 0
			}
		}
	}

	SessionChatTheme {
		Box {
			Column(
				Modifier.fillMaxSize(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// Converts the toolbar's measured pixel height to Dp with the current density;
				// ReactionBubbleContainer uses it to offset the bubble.
				ChatThreadToolBar(
					Modifier.onGloballyPositioned { coordinates ->
					    //Set the toolbar height which we will use later on
					    toolbarHeight.value = with(density) { coordinates.size.height.toDp() }
					},
					activity = activity,
					stringResource(R.string.chat_thread_toolbar_title),
					subTitle = sessionChatThreadViewModel.channelName,
					showAction = false,
					mainColor = sessionChatThreadViewModel.mainColor
				) {
					chatThreadToolbarBack(activity)
				}

				Box(
					modifier = Modifier
						.weight(1.0f)
						.background(MaterialTheme.colors.background)
						.wrapContentSize(Alignment.TopCenter)
				) {
					// reverseLayout keeps the list anchored at the bottom, so index 0 is the
					// newest item.
					LazyColumn(
						state = listState,
						reverseLayout = true,
					) {
						// Receives the shared state holders so items can open the reaction bubble,
						// set its position and read the reply and ban state.
						this.chatThreadItems(
							loadingStatus,
							sessionChatThreadViewModel,
							repliesState,
							reactionBubblePositionX,
							reactionBubblePositionY,
							reactionsMessage,
							showReactionBubble,
							coroutineScope,
							listState,
							activity,
							userBannedState,
							newReplyStatus,
							showNewMessagesBubble,
							repliesCountStatus,
							messageState
						)
					}

					// Overlaid at the bottom center of the list area; the click helper gets the
					// list state and the flag for scrolling and dismissing.
					if (showNewMessagesBubble.value) {
						Box(modifier = Modifier
							.align(Alignment.BottomCenter)
							.padding(10.dp)) {
							ChatNewMessagesBubble {
								chatNewMessagesBubbleClick(coroutineScope, listState, showNewMessagesBubble)
							}
						}
					}
				}

				// The text field is not composed while the user is banned, so the focus requester
				// has no target then.
				if (userBannedState.value) {
					UserBannedView(activity, sessionChatThreadViewModel.contactEmail)
				} else {
					// Typing and sending stay disabled until the view model reports the chat
					// ready.
					ChatTextField(
						modifier = Modifier.focusRequester(focusRequester),
						onSendMessage = {
							chatTextFieldSend(sessionChatThreadViewModel, it)
						},
						isEnabled = chatReadyStatus.value,
						mainColor = sessionChatThreadViewModel.mainColor,
						isSessionChat = true
					) {
						// Each text change is passed to the view model through this helper.
						chatTextFieldChanged(sessionChatThreadViewModel, it)
					}
				}
			}

			// Reaction bubble is drawn last so it is on top of everything.
			ReactionBubbleContainer(
				showReactionBubbleContainerBox = showReactionBubble.value,
				reactionBubblePositionX = reactionBubblePositionX.value,
				reactionBubblePositionY = reactionBubblePositionY.value,
				toolbarHeight = toolbarHeight.value,
				onContainerBackgroundClicked = {
					dismissReactionBubble(showReactionBubble)
				},
				onBubbleReactionClicked = { unicode -> reactionBubbleSelected(reactionsMessage, sessionChatThreadViewModel, showReactionBubble, unicode) }
			)
		}
	}
}
