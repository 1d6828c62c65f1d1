/*
 * Lists the user's session channels and can hide one channel by id. It reloads on construction, on
 * resume, and on new, deleted and read events in session channels. Each successful query stores
 * channel names by id and the mapped list. publish derives the visible list from those and the
 * excluded id, so an exclusion survives reloads and takes effect as soon as it is set. Opening a
 * channel uses the activity's result launcher when it offers one and falls back to a plain start.
 */
package com.syvonix.chat.viewmodel.session

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.syvonix.chat.activities.ActivityWithResultLauncher
import com.syvonix.chat.activities.ChatSource
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.model.ui.ChannelUiState
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.stream.StreamChat
import com.syvonix.chat.viewmodel.ChatNavigation
import dagger.hilt.android.lifecycle.HiltViewModel
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.events.MessageDeletedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationMarkReadEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The user's session channels, but the one the user just came back from (excludeChannelId). */
@HiltViewModel
class SessionChannelsViewModel @Inject constructor(
    private val streamChat: StreamChat,
    private val mapper: ChannelUiStateMapper,
) : ViewModel() {

    private val _channelsState = MutableStateFlow<List<ChannelUiState>?>(null)
    val channelsState: StateFlow<List<ChannelUiState>?> = _channelsState
    private val _loadingStatus = MutableStateFlow<ChatLoadingState>(ChatLoadingState.InitialLoading)
    val loadingStatus: StateFlow<ChatLoadingState> = _loadingStatus
    val mainColor: Color get() = streamChat.mainColor

    /**
     * Null hides nothing; only excludeChannelId sets it.
     */
    private var excludedChannelId: String? = null
    /**
     * The full mapped list before exclusion, kept so publish can refilter without a new query.
     */
    private var channels: List<ChannelUiState> = emptyList()
    /**
     * Channel names by raw channel id. Entries are only added, so a channel missing from later
     * queries keeps its name.
     */
    private val channelNames = HashMap<String, String>()

    /**
     * Reloads only for session-type cids and these three event types.
     */
    private val subscription = streamChat.client.subscribe { event ->
        if (event.cid.startsWith(ChannelType.SESSION.alias + ":") &&
            (event is NewMessageEvent || event is MessageDeletedEvent || event is NotificationMarkReadEvent)
        ) loadChannels()
    }

    init {
        loadChannels()
    }

    fun loadChannels() {
        streamChat.client.queryChannels(QueryChannelsRequest(StreamChat.sessionChannelsFilter(streamChat.userId))).enqueue { result ->
            if (result.isSuccess) {
                // Names are stored before publish, so getChannelName works for every channel the
                // list shows.
                result.data().forEach { channelNames[it.id] = it.name }
                channels = mapper.mapSessionChannelListToChannelsUiStateList(result.data(), streamChat.userId)
                publish()
                _loadingStatus.value = ChatLoadingState.LoadingEnd
            } else {
                // On failure the previous list stays visible.
                _loadingStatus.value = ChatLoadingState.Error(result.error().message)
            }
        }
    }

    fun excludeChannelId(channelId: String) {
        excludedChannelId = channelId
        publish()
    }

    private fun publish() {
        // A pid is matched against raw channel ids here and in getChannelName.
        _channelsState.value = channels.filter { it.pid != excludedChannelId }
    }

    /**
     * An empty string when no name was loaded for that id.
     */
    fun getChannelName(channel: ChannelUiState): String = channelNames[channel.pid] ?: ""

    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) loadChannels()
    }

    /** Opens the session chat for a result, which names the channel to leave out when the user returns. */
    fun openChannel(activity: AppCompatActivity, channel: ChannelUiState) {
        // Falls back to startActivity when the activity offers no launcher or the launcher is
        // null; that path returns no result.
        val intent = ChatNavigation.sessionChatIntent(activity, channel.pid, getChannelName(channel), ChatSource.Channels)
        (activity as? ActivityWithResultLauncher)?.getResultLauncher()?.launch(intent) ?: activity.startActivity(intent)
    }

    override fun onCleared() {
        subscription.dispose()
    }
}
