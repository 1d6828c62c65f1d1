/*
 * Backs a thread screen for one message in a session channel. It loads the parent, then the first
 * page of replies, and pages further back on request. Replies are held newest first: fetched pages
 * are reversed and appended, while live replies are prepended. A channel subscription keeps the
 * parent, the replies, the reply count and the user's ban flag current. chatReadyStatus turns true
 * only once the first page of replies has loaded.
 */
package com.syvonix.chat.viewmodel.session

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.syvonix.chat.model.mappers.toMessageUiState
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.stream.StreamChat
import com.syvonix.chat.viewmodel.ChatNavigation
import dagger.hilt.android.lifecycle.HiltViewModel
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChannelUserBannedEvent
import io.getstream.chat.android.client.events.ChannelUserUnbannedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MessageDeletedEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.ReactionNewEvent
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A session message's thread: the parent, its replies newest first (paged backwards), replying. */
@HiltViewModel
class SessionChatThreadViewModel @Inject constructor(
    private val streamChat: StreamChat,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Empty when the extra is missing, which also gives an empty channel client id.
     */
    val channelId: String = savedStateHandle[ChatNavigation.CHANNEL_ID] ?: ""
    val channelName: String = savedStateHandle[ChatNavigation.CHANNEL_NAME] ?: ""
    /**
     * Empty when missing; the parent fetch then fails and the screen shows Error.
     */
    private val parentId: String = savedStateHandle[ChatNavigation.MESSAGE_ID] ?: ""
    val mainColor: Color get() = streamChat.mainColor
    val contactEmail: String get() = streamChat.contactEmail

    private val _messageState = MutableStateFlow<MessageUiState?>(null)
    val messageState: StateFlow<MessageUiState?> = _messageState
    private val _repliesState = MutableStateFlow<List<MessageUiState>>(emptyList())
    val repliesState: StateFlow<List<MessageUiState>> = _repliesState
    private val _loadingStatus = MutableStateFlow<ChatLoadingState>(ChatLoadingState.InitialLoading)
    val loadingStatus: StateFlow<ChatLoadingState> = _loadingStatus
    private val _newReplyStatus = MutableStateFlow<MessageUiState?>(null)
    val newReplyStatus: StateFlow<MessageUiState?> = _newReplyStatus
    private val _chatReadyStatus = MutableStateFlow(false)
    val chatReadyStatus: StateFlow<Boolean> = _chatReadyStatus
    private val _repliesCountStatus = MutableStateFlow(0)
    val repliesCountStatus: StateFlow<Int> = _repliesCountStatus
    /** True when the thread was opened to answer; the screen sets it false once the keyboard is up. */
    val openKeyboardStatus = MutableStateFlow(savedStateHandle[ChatNavigation.OPEN_KEYBOARD] ?: false)
    private val _messageDeletedStatus = MutableStateFlow(false)
    val messageDeletedStatus: StateFlow<Boolean> = _messageDeletedStatus
    private val _userBannedState = MutableStateFlow(false)
    val userBannedState: StateFlow<Boolean> = _userBannedState

    /**
     * Built from the extras at construction; its subscription is made in the same step and
     * disposed in onCleared.
     */
    private val channelClient = streamChat.client.channel(ChannelType.SESSION.alias, channelId)
    private val subscription = channelClient.subscribe { onEvent(it) }

    init {
        // Asks for no messages, only the user's membership. A null membership counts as not
        // banned.
        channelClient.query(QueryChannelRequest().withMessages(0)).enqueue { result ->
            if (result.isSuccess) _userBannedState.value = result.data().membership?.banned == true
        }
        // Replies are requested only after the parent arrives; if the parent fails,
        // chatReadyStatus stays false.
        streamChat.client.getMessage(parentId).enqueue { parentResult ->
            if (parentResult.isSuccess) {
                showParent(parentResult.data())
                streamChat.client.getReplies(parentId, PAGE_SIZE).enqueue { result ->
                    if (result.isSuccess) showPage(result.data()) else _loadingStatus.value = ChatLoadingState.Error(result.error().message)
                    // Readiness reflects only whether the first page succeeded.
                    _chatReadyStatus.value = result.isSuccess
                }
            } else {
                _loadingStatus.value = ChatLoadingState.Error(parentResult.error().message)
            }
        }
    }

    private fun map(message: Message) = message.toMessageUiState(streamChat.userId)

    private fun showParent(parent: Message) {
        _messageState.value = map(parent)
        // Taken from the server; live replies then add to it locally.
        _repliesCountStatus.value = parent.replyCount
        _messageDeletedStatus.value = parent.deletedAt != null
    }

    private fun showPage(page: List<Message>) {
        // Each page is reversed before it is appended, so the list stays newest first with older
        // pages at its end.
        _repliesState.value = _repliesState.value + page.reversed().map { map(it) }
        // A short page means none is left. With PAGE_SIZE 30, a page of 12 gives LoadingEnd and a
        // full page gives Idle. Idle is the only state paginate proceeds from.
        _loadingStatus.value = if (page.size < PAGE_SIZE) ChatLoadingState.LoadingEnd else ChatLoadingState.Idle
    }

    /** Loads the replies before the oldest one shown, unless a page is loading or none is left. */
    fun paginate() {
        // The oldest shown reply is the cursor; with no replies there is nothing to page from.
        val oldest = _repliesState.value.lastOrNull()?.messageId ?: return
        // Any state but Idle blocks paging, including an earlier page's Error.
        if (_loadingStatus.value != ChatLoadingState.Idle) return
        _loadingStatus.value = ChatLoadingState.LoadingStart
        streamChat.client.getRepliesMore(parentId, oldest, PAGE_SIZE).enqueue { result ->
            if (result.isSuccess) showPage(result.data()) else _loadingStatus.value = ChatLoadingState.Error(result.error().message)
        }
    }

    fun sendReply(text: String?) {
        if (text.isNullOrBlank()) return
        // The reply shows through NewMessageEvent, not through the send result.
        channelClient.sendMessage(Message(text = text.trim(), parentId = parentId)).enqueue { }
    }

    fun sendReaction(reaction: String, message: MessageUiState) {
        // The result is ignored; the change arrives through ReactionNewEvent.
        channelClient.sendReaction(Reaction(messageId = message.messageId, type = reaction)).enqueue { }
    }

    private fun onEvent(event: ChatEvent) {
        when (event) {
            is NewMessageEvent -> when {
                // A new reply is prepended, since the list is newest first, and is published in
                // newReplyStatus. The reply count goes up by one.
                event.message.parentId == parentId -> {
                    val reply = map(event.message)
                    _repliesState.value = listOf(reply) + _repliesState.value
                    _newReplyStatus.value = reply
                    _repliesCountStatus.value += 1
                }
                // The parent itself arriving as new is shown again.
                event.message.id == parentId -> showParent(event.message)
            }
            is MessageDeletedEvent -> update(event.message)
            is MessageUpdatedEvent -> update(event.message)
            is ReactionNewEvent -> update(event.message)
            is ChannelUserBannedEvent -> if (event.user.id == streamChat.userId) _userBannedState.value = true
            is ChannelUserUnbannedEvent -> if (event.user.id == streamChat.userId) _userBannedState.value = false
            else -> {}
        }
    }

    /**
     * Parent changes refresh the parent. A reply is replaced in place by id; replies not yet
     * loaded are ignored.
     */
    private fun update(message: Message) {
        if (message.id == parentId) {
            showParent(message)
        } else if (message.parentId == parentId) {
            // A deleted reply triggers a parent refetch, which updates the reply count and the
            // other parent fields through showParent.
            if (message.deletedAt != null) streamChat.client.getMessage(parentId).enqueue { if (it.isSuccess) showParent(it.data()) }
            _repliesState.value = _repliesState.value.map { if (it.messageId == message.id) map(message) else it }
        }
    }

    override fun onCleared() {
        subscription.dispose()
    }

    companion object {
        /**
         * Page size for the first page and for each later one.
         */
        const val PAGE_SIZE = 30
    }
}
