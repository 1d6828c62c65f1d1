/*
 * The pieces of the channels screen. A lifecycle observer records each event and passes it to
 * ChannelsViewModel. A toolbar action opens the attendee sheet. A LazyColumn builder draws the
 * search field and then either the conversations or the search results. A row composable and an
 * empty-text composable finish the set. Typing in the search field drives the view model: it sets
 * search mode and starts a search, and the builder then switches to the search list and its
 * loading state for as long as isSearching is true.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import com.syvonix.chat.R
import com.syvonix.chat.fragments.startAttendeesBottomSheetDialogFragment
import com.syvonix.chat.model.ui.ChannelUiState
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.skeletons.ChannelSkeleton
import com.syvonix.chat.uicomponents.views.skeletons.SkeletonColorAnimation
import com.syvonix.chat.uicomponents.views.userreaction.SearchInput
import com.syvonix.chat.viewmodel.ChannelsViewModel
import com.syvonix.common_resources.colors.questionDividerColor

/**
 * The event is stored in latestLifecycleEvent before onLifecycleEvent runs, so Compose state
 * already holds it during that call; nothing happens until the observer is added to a Lifecycle.
 */
fun channelsLifecycleObserver(latestLifecycleEvent: MutableState<Lifecycle.Event>, channelsViewModel: ChannelsViewModel): LifecycleObserver =
    LifecycleEventObserver { _, event ->
        latestLifecycleEvent.value = event
        channelsViewModel.onLifecycleEvent(event)
    }

// The toolbar's new-message action: pick an attendee to chat with
fun channelsToolBarAction(channelsViewModel: ChannelsViewModel, activity: AppCompatActivity): () -> Unit =
    { activity.supportFragmentManager.startAttendeesBottomSheetDialogFragment() }

/**
 * The conversations: a search field on top, then the conversations, or while a search is typed
 * the conversations whose peer matches it.
 */
fun channelsListContent(
    channelsList: State<List<ChannelUiState>?>,
    listState: LazyListState,
    searchChannelsList: State<List<ChannelUiState>?>,
    viewModel: ChannelsViewModel,
    typingSet: State<Set<String>>,
    channelsLoading: State<ChatLoadingState>,
    searchChannelsLoading: State<ChatLoadingState?>,
    isSearching: State<Boolean>,
    activity: AppCompatActivity,
): LazyListScope.() -> Unit = {
    item {
        // Each change sets search mode from whether the text is non-blank, then searches. Erasing
        // the text to blank returns the list to all conversations.
        SearchInput(
            onValueChange = { query ->
                viewModel.setSearching(query.isNotBlank())
                viewModel.searchChannels(query)
            },
            listState = listState,
        )
    }
    val channels = if (isSearching.value) searchChannelsList.value else channelsList.value
    val loading = if (isSearching.value) searchChannelsLoading.value else channelsLoading.value
    if (loading is ChatLoadingState.InitialLoading) {
        // Four placeholder rows show only while the selected list loads its first page. With
        // LoadingStart or LoadingEnd, the loaded rows stay visible.
        items(4) { SkeletonColorAnimation { ChannelSkeleton(it) } }
    } else if (channels != null && channels.isEmpty() && isSearching.value) {
        // The empty text shows only while searching. An empty full list, or a null list with no
        // loading, draws no rows and no text.
        item { EmptyListText(stringResource(R.string.search_empty_state_title)) }
    } else {
        // Keys must be unique, so the same pid twice breaks the list. A pid in typingSet shows the
        // typing text in place of the last message.
        items(channels.orEmpty(), key = { it.pid }) { channel ->
            ChannelRow(
                title = channel.name,
                text = if (channel.pid in typingSet.value) stringResource(R.string.typing) else channel.messageText,
                photoUrl = channel.link,
                timestamp = channel.timestamp,
                unreadCount = channel.unreadMessagesCounter,
                mainColor = viewModel.mainColor,
            ) { viewModel.openChannel(activity, channel) }
        }
    }
}

@Composable
fun EmptyListText(text: String) {
    // 24 dp on every side keeps the text clear of the list edges.
    Text(text, Modifier.padding(24.dp), color = MaterialTheme.colors.secondary, style = MaterialTheme.typography.body1)
}

/** One conversation: avatar, title, last message (or typing), time and unread count. */
@Composable
fun ChannelRow(
    title: String,
    text: String,
    photoUrl: String,
    timestamp: String,
    unreadCount: Int,
    mainColor: Color,
    onClick: () -> Unit,
) {
    // The whole block, the divider included, is one click target.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(
            Modifier.padding(horizontal = mainPadding, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserCircleAvatar(photoUrl = photoUrl, radius = 48.dp)
            // weight(1f) gives the texts the width left after the avatar and the time column, so
            // long titles and messages end with an ellipsis.
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(title, color = MaterialTheme.colors.primary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.subtitle1)
                Text(text, color = MaterialTheme.colors.secondary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.body2)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(timestamp, color = MaterialTheme.colors.secondaryVariant, style = MaterialTheme.typography.body2)
                // The badge appears only for a positive count, and above 99 a fixed string
                // replaces the number; for example, 7 shows "7" and 100 shows
                // overflow_number_of_unread_messages.
                if (unreadCount > 0) {
                    // The clip comes before the background so the color fills a circle; the inner
                    // padding then sits inside the colored area.
                    Text(
                        text = if (unreadCount > 99) stringResource(R.string.overflow_number_of_unread_messages) else "$unreadCount",
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .clip(CircleShape)
                            .background(mainColor)
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.body2
                    )
                }
            }
        }
        // The divider is inset by mainPadding on both sides and sits below the row's padding.
        Divider(Modifier.padding(horizontal = mainPadding), color = questionDividerColor, thickness = 1.dp)
    }
}
