/*
 * Keeps the user's private conversations for a channels screen, a name-filtered copy for search,
 * and the set of conversations where the other member is typing. Every refresh goes through
 * loadChannels, which queries private channels for the current user, maps them to UI state and
 * then reapplies any active search query, so search results follow the latest list. A client-wide
 * event subscription opens at construction and is disposed in onCleared. It updates the typing set
 * from private-channel events and reloads on new, deleted, read and added-to-channel events. Each
 * ON_RESUME also reloads.
 */
package com.syvonix.chat.viewmodel

import android.app.Activity
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.syvonix.chat.activities.ChatSource
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.model.ui.ChannelUiState
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.stream.StreamChat
import dagger.hilt.android.lifecycle.HiltViewModel
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.events.MessageDeletedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationAddedToChannelEvent
import io.getstream.chat.android.client.events.NotificationMarkReadEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The user's 1:1 conversations that have a message, newest first; search by name; who is typing. */
@HiltViewModel
class ChannelsViewModel @Inject constructor(
    private val streamChat: StreamChat,
    private val mapper: ChannelUiStateMapper,
) : ViewModel() {

    /**
     * Stays null until the first successful query; a failed query leaves the previous list in
     * place.
     */
    private val _channelsState = MutableStateFlow<List<ChannelUiState>?>(null)
    val channelsState: StateFlow<List<ChannelUiState>?> = _channelsState
    /**
     * Null while the search query is empty, otherwise the loaded channels whose name contains the
     * query.
     */
    private val _searchChannelsState = MutableStateFlow<List<ChannelUiState>?>(null)
    val searchChannelsState: StateFlow<List<ChannelUiState>?> = _searchChannelsState
    /** Channel ids (ChannelUiState.pid) where the peer is typing. */
    private val _typingState = MutableStateFlow<Set<String>>(emptySet())
    val typingState: StateFlow<Set<String>> = _typingState
    /**
     * Starts as InitialLoading and becomes LoadingEnd or Error after each query; later reloads do
     * not set it back to a loading value.
     */
    private val _channelsLoadingStatus = MutableStateFlow<ChatLoadingState>(ChatLoadingState.InitialLoading)
    val channelsLoadingStatus: StateFlow<ChatLoadingState> = _channelsLoadingStatus
    /**
     * Null while no search is active; searchChannels sets it to LoadingEnd as soon as it filters.
     */
    private val _searchChannelsLoadingStatus = MutableStateFlow<ChatLoadingState?>(null)
    val searchChannelsLoadingStatus: StateFlow<ChatLoadingState?> = _searchChannelsLoadingStatus
    private val _isSearching = MutableStateFlow(false)
    val mainColor: Color get() = streamChat.mainColor

    /**
     * Trimmed query from the last searchChannels call; loadChannels reapplies it after each
     * successful refresh.
     */
    private var searchQuery = ""

    /**
     * Declared before init, so it is subscribed before the first query runs. Events from every
     * channel arrive here; only cids beginning with the private type's alias and a colon pass.
     */
    private val subscription = streamChat.client.subscribe { event ->
        if (!event.cid.startsWith(ChannelType.PRIVATE.alias + ":")) return@subscribe
        // For a cid of the form <alias>:abc the channel id is abc, the same id used in
        // typingState.
        val channelId = event.cid.substringAfter(':')
        when (event) {
            is TypingStartEvent -> if (event.user.id != streamChat.userId) _typingState.value += channelId
            is TypingStopEvent -> if (event.user.id != streamChat.userId) _typingState.value -= channelId
            is NewMessageEvent, is MessageDeletedEvent, is NotificationMarkReadEvent, is NotificationAddedToChannelEvent -> {
                // A new message ends that channel's typing mark, since the sender has stopped
                // typing and sent.
                if (event is NewMessageEvent) _typingState.value -= channelId
                // Each of these events re-queries the whole list rather than patching one entry.
                loadChannels()
            }
            else -> {}
        }
    }

    /**
     * First load at construction; the screen shows InitialLoading until the callback arrives.
     */
    init {
        loadChannels()
    }

    fun isSearching(): StateFlow<Boolean> = _isSearching

    /**
     * Leaving search mode clears the stored query and the search results through
     * searchChannels("").
     */
    fun setSearching(searching: Boolean) {
        _isSearching.value = searching
        if (!searching) searchChannels("")
    }

    /**
     * Each call enqueues a fresh query; the list, status and search results change only in the
     * callback.
     */
    fun loadChannels() {
        streamChat.client.queryChannels(QueryChannelsRequest(StreamChat.privateChannelsFilter(streamChat.userId))).enqueue { result ->
            if (result.isSuccess) {
                _channelsState.value = mapper.mapChannelListToChannelsUiStateList(result.data(), streamChat.userId)
                _channelsLoadingStatus.value = ChatLoadingState.LoadingEnd
                // Re-filters with the new list so open search results do not show stale channels.
                if (searchQuery.isNotEmpty()) searchChannels(searchQuery)
            } else {
                _channelsLoadingStatus.value = ChatLoadingState.Error(result.error().message)
            }
        }
    }

    /** Conversations whose peer's name contains [query]; an empty query clears the search. */
    fun searchChannels(query: String) {
        searchQuery = query.trim()
        if (searchQuery.isEmpty()) {
            _searchChannelsState.value = null
            _searchChannelsLoadingStatus.value = null
            return
        }
        // Filters the last loaded list ignoring case, e.g. "an" matches "Anna" and "Dan"; with no
        // list loaded yet the result is null.
        _searchChannelsState.value = _channelsState.value?.filter { it.name.contains(searchQuery, ignoreCase = true) }
        _searchChannelsLoadingStatus.value = ChatLoadingState.LoadingEnd
    }

    /**
     * The screen forwards its lifecycle events; only ON_RESUME reloads.
     */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) loadChannels()
    }

    /**
     * Goes by the peer's id, so ChatNavigation creates or fetches the channel before the chat
     * screen opens.
     */
    fun openChannel(activity: Activity, channel: ChannelUiState) {
        ChatNavigation.openPrivateChat(streamChat, activity, channel.receiverProviderId, ChatSource.Channels)
    }

    override fun onCleared() {
        // Stops the client from calling into this cleared model.
        subscription.dispose()
    }
}
