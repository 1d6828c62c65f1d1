/*
 * Drives a one-to-one chat screen on top of ChannelMessagesViewModel, which watches the channel
 * and calls back onChannelLoaded, onChannelEvent and setMessages. The channel id and optional
 * receiver id come from intent extras through SavedStateHandle. On top of the shared message
 * handling it resolves the peer's name, photo and title line, and tracks whether the peer is
 * typing. It marks the channel read on open and on each incoming message. A client-wide
 * subscription plus a channels query keep the unread count of the user's other private chats
 * current.
 */
package com.syvonix.chat.viewmodel

import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.model.ui.ChatUserDetails
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.model.ui.PrivateMessageUiComponents
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.stream.StreamChat
import dagger.hilt.android.lifecycle.HiltViewModel
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationMarkReadEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.utils.observable.Disposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A 1:1 chat: messages, the peer's details and typing, the user's unread count elsewhere, sending. */
@HiltViewModel
class ChatViewModel @Inject constructor(
    streamChat: StreamChat,
    savedStateHandle: SavedStateHandle,
) : ChannelMessagesViewModel(streamChat) {

    /**
     * Empty when the extra is missing, which makes cid just the alias and a colon.
     */
    val channelId: String = savedStateHandle[ChatNavigation.CHANNEL_ID] ?: ""
    /**
     * May be null; onChannelLoaded then takes the peer from the channel's members.
     */
    val receiverId: String? = savedStateHandle[ChatNavigation.RECEIVER_ID]
    /**
     * The full cid, compared with event cids and query results so this chat is left out of the
     * unread count.
     */
    private val cid = "${ChannelType.PRIVATE.alias}:$channelId"

    private val _unreadCountState = MutableStateFlow(0)
    val unreadCountState: StateFlow<Int> = _unreadCountState
    private val _typingState = MutableStateFlow(false)
    val typingState: StateFlow<Boolean> = _typingState
    private val _chatUserDetails = MutableStateFlow(ChatUserDetails())
    val chatUserDetails: StateFlow<ChatUserDetails> = _chatUserDetails

    /**
     * Only new-message and mark-read events from other channels trigger a recount.
     */
    private val unreadSubscription: Disposable = streamChat.client.subscribe { event ->
        if (event.cid != cid && (event is NewMessageEvent || event is NotificationMarkReadEvent)) updateUnreadCount()
    }

    /**
     * Order at start: watch, mark read, then compute the first unread count. markRead does nothing
     * while channelClient is null.
     */
    init {
        watchChannel(ChannelType.PRIVATE.alias, channelId)
        markRead()
        updateUnreadCount()
    }

    override fun onChannelLoaded(channel: Channel) {
        // An explicit receiverId wins over the one derived from the members.
        val peer = receiverId ?: ChannelUiStateMapper.getReceiverProviderId(channel, streamChat.userId)
        // Keeps only the peer's member entry, so the mapper's name, photo, title and company
        // lookups resolve to the peer.
        val others = channel.copy(members = channel.members.filter { it.user.id == peer })
        _chatUserDetails.value = ChatUserDetails(
            ChannelUiStateMapper.getMemberName(others, streamChat.userId),
            ChannelUiStateMapper.getMemberPhotoUrl(others, streamChat.userId),
            ChannelUiStateMapper.getTitleAndCompany(
                ChannelUiStateMapper.getMemberTitle(others, streamChat.userId),
                ChannelUiStateMapper.getMemberCompany(others, streamChat.userId),
            ),
        )
    }

    /** Unread messages of the user's other 1:1 chats. */
    private fun updateUnreadCount() {
        // Sums unreadCount over all private channels except this one, null counting as 0. For
        // example, other chats with 2 and null plus this chat with 5 give 2.
        streamChat.client.queryChannels(QueryChannelsRequest(StreamChat.privateChannelsFilter(streamChat.userId))).enqueue { result ->
            if (result.isSuccess) _unreadCountState.value = result.data().filter { it.cid != cid }.sumOf { it.unreadCount ?: 0 }
        }
    }

    fun markRead() {
        // The result is ignored; failures are silent.
        channelClient?.markRead()?.enqueue { }
    }

    /** Tells the peer the user is typing, or stopped (empty text). */
    fun onTextChanged(text: String) {
        // Does nothing until the channel client exists.
        val client = channelClient ?: return
        (if (text.isEmpty()) client.stopTyping() else client.keystroke()).enqueue { }
    }

    override fun sendMessage(text: String?) {
        // After the parent sends, typing is stopped so the peer's indicator clears.
        super.sendMessage(text)
        channelClient?.stopTyping()?.enqueue { }
    }

    override fun onChannelEvent(event: ChatEvent) {
        // Base handling runs first, so the message list is updated before the typing and read
        // state.
        super.onChannelEvent(event)
        val senderId = when (event) {
            is TypingStartEvent -> event.user.id
            is TypingStopEvent -> event.user.id
            is NewMessageEvent -> event.user.id
            else -> null
        }
        // The user's own events and all other event types leave typing state as it is.
        if (senderId == null || senderId == streamChat.userId) return
        // TypingStart sets true; TypingStop and a new message from the peer set false.
        _typingState.value = event is TypingStartEvent
        // A message arriving while the chat is open is marked read right away.
        if (event is NewMessageEvent) markRead()
    }

    /** Bubbles of one sender in a row stay close; the newest of the run gets the tail corner. */
    override fun setMessages(messages: List<MessageUiState>) {
        // Index 0 is the newest message. A bubble gets the tail when its newer neighbour is absent
        // or from another sender, and 2dp top padding when its older neighbour has the same
        // sender. For A at 0, A at 1 and B at 2: message 0 has the tail and 2dp top, and message 1
        // has no tail, 2dp bottom and 8dp top. The tail's 4dp corner sits bottom-end for own
        // messages and bottom-start for the peer's.
        super.setMessages(messages.mapIndexed { i, message ->
            val newer = messages.getOrNull(i - 1)
            val older = messages.getOrNull(i + 1)
            val tail = newer?.memberProviderId != message.memberProviderId
            val self = message.isSelfMessage
            message.copy(
                privateChatUiComponents = PrivateMessageUiComponents(
                    paddingStart = 16.dp, paddingTop = if (older?.memberProviderId == message.memberProviderId) 2.dp else 8.dp,
                    paddingEnd = 16.dp, paddingBottom = if (tail) 8.dp else 2.dp,
                    topStartBubbleCorner = 16.dp, topEndBubbleCorner = 16.dp,
                    bottomStartBubbleCorner = if (tail && !self) 4.dp else 16.dp,
                    bottomEndBubbleCorner = if (tail && self) 4.dp else 16.dp,
                )
            )
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the unread subscription after the base class cleans up.
        unreadSubscription.dispose()
    }
}
