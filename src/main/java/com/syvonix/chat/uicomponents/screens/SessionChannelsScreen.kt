/*
 * Shows the user's session chats from two view model StateFlows and forwards the hosting
 * lifecycle's events to the view model while the screen is in composition. During initial loading,
 * placeholder rows appear above whatever channels are already present. Each channel becomes a
 * ChannelRow whose tap calls openChannel with the activity. The row's title comes from the view
 * model, and its text shows the last message's author and body.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LifecycleEventObserver
import com.syvonix.chat.R
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.uicomponents.views.channels.ChannelsToolBar
import com.syvonix.chat.uicomponents.views.skeletons.ChannelSkeleton
import com.syvonix.chat.uicomponents.views.skeletons.SkeletonColorAnimation
import com.syvonix.chat.viewmodel.session.SessionChannelsViewModel

/**
 * The session chats the user takes part in: the session's name over the last message and its
 * author, newest activity as the mapper gives it. A row opens the session chat for a result.
 */
@Composable
fun SessionChannelsScreen(viewModel: SessionChannelsViewModel, activity: AppCompatActivity) {
    // collectAsState recomposes on each new emission. A null channel list is treated as empty
    // below.
    val channels by viewModel.channelsState.collectAsState()
    val loading by viewModel.loadingStatus.collectAsState()

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The effect is keyed on the lifecycle, so a new owner gets a new observer. onDispose removes
    // the observer; without that, the view model would keep receiving events after the screen
    // leaves composition. When an observer is added, the lifecycle replays the events up to its
    // current state, so the view model also sees those.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event -> viewModel.onLifecycleEvent(event) }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    ChannelsTheme {
        Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
            // The toolbar has no action here, so its click handler does nothing.
            ChannelsToolBar(
                activity = activity,
                title = stringResource(R.string.messages_title),
                showAction = false,
                mainColor = viewModel.mainColor,
                onActionClicked = {}
            )
            // The screen has no empty-list message. With no channels and no loading, the list
            // stays blank.
            LazyColumn {
                if (loading is ChatLoadingState.InitialLoading) {
                    // Four skeleton rows are shown, and only during InitialLoading.
                    items(4) { SkeletonColorAnimation { ChannelSkeleton(it) } }
                }
                // Channel pid values are the item keys and must be unique across the list. An
                // empty channel shows a placeholder string; otherwise the text reads as "author:
                // message".
                items(channels.orEmpty(), key = { it.pid }) { channel ->
                    ChannelRow(
                        title = viewModel.getChannelName(channel),
                        text = if (channel.isEmpty) stringResource(R.string.empty_channel) else "${channel.name}: ${channel.messageText}",
                        photoUrl = channel.link,
                        timestamp = channel.timestamp,
                        unreadCount = channel.unreadMessagesCounter,
                        mainColor = viewModel.mainColor,
                    ) { viewModel.openChannel(activity, channel) }
                }
            }
        }
    }
}
