package com.syvonix.chat.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import com.syvonix.chat.model.mappers.toMessageUiState
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.moderators.ChatLoadingState
import com.syvonix.chat.stream.StreamChat
import io.getstream.chat.android.client.api.models.Pagination
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.events.ChannelUserBannedEvent
import io.getstream.chat.android.client.events.ChannelUserUnbannedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MessageDeletedEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.ReactionNewEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.utils.observable.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A channel's messages, newest first, paged backwards, kept current by the channel's events; sending,
 * the ban state and the failed sends. Shared by the session chat and the 1:1 chat.
 */
abstract class ChannelMessagesViewModel(protected val streamChat: StreamChat) : ViewModel() {

    protected val _messagesState = MutableStateFlow(ArrayList<MessageUiState>())
    val messagesState: StateFlow<ArrayList<MessageUiState>> = _messagesState

    protected val _loadingStatus = MutableStateFlow<ChatLoadingState>(ChatLoadingState.InitialLoading)
    val loadingStatus: StateFlow<ChatLoadingState> = _loadingStatus

    protected val _newMessageStatus = MutableStateFlow<MessageUiState?>(null)
    val newMessageStatus: StateFlow<MessageUiState?> = _newMessageStatus

    protected val _chatReadyStatus = MutableStateFlow(false)
    val chatReadyStatus: StateFlow<Boolean> = _chatReadyStatus

    protected val _userBannedState = MutableStateFlow(false)
    val userBannedState: StateFlow<Boolean> = _userBannedState

    val mainColor: Color get() = streamChat.mainColor
    val contactEmail: String get() = streamChat.contactEmail

    protected var channelClient: ChannelClient? = null
    private var oldestMessageId: String? = null
    private var subscription: Disposable? = null

    protected open fun mapMessage(message: Message, type: MessageType = MessageType.fromType(message.type)) =
        message.toMessageUiState(streamChat.userId, type)

    protected fun watchChannel(channelType: String, channelId: String) {
        val client = streamChat.client.channel(channelType, channelId)
        channelClient = client
        subscription?.dispose()
        subscription = client.subscribe { onChannelEvent(it) }
        _loadingStatus.value = ChatLoadingState.InitialLoading
        client.query(QueryChannelRequest().withWatch().withMessages(PAGE_SIZE)).enqueue { result ->
            if (result.isSuccess) {
                onChannelLoaded(result.data())
                _userBannedState.value = result.data().membership?.banned == true
                showPage(result.data().messages)
                _chatReadyStatus.value = true
            } else {
                _loadingStatus.value = ChatLoadingState.Error(result.error().message)
            }
        }
    }

    /** Sets the list shown; the 1:1 chat adds its bubble layout here. */
    protected open fun setMessages(messages: List<MessageUiState>) {
        _messagesState.value = ArrayList(messages)
    }

    protected open fun onChannelLoaded(channel: Channel) {}

    /** Loads the page before the oldest message shown, unless a page is loading or none is left. */
    fun paginate() {
        val client = channelClient ?: return
        val oldest = oldestMessageId ?: return
        if (_loadingStatus.value != ChatLoadingState.Idle) return
        _loadingStatus.value = ChatLoadingState.LoadingStart
        client.query(QueryChannelRequest().withMessages(Pagination.LESS_THAN, oldest, PAGE_SIZE)).enqueue { result ->
            if (result.isSuccess) {
                showPage(result.data().messages)
            } else {
                _loadingStatus.value = ChatLoadingState.Error(result.error().message)
            }
        }
    }

    private fun showPage(page: List<Message>) {
        page.firstOrNull()?.let { oldestMessageId = it.id }
        setMessages(_messagesState.value + page.reversed().map { mapMessage(it) })
        _loadingStatus.value = if (page.size < PAGE_SIZE) ChatLoadingState.LoadingEnd else ChatLoadingState.Idle
    }

    open fun sendMessage(text: String?) {
        val client = channelClient ?: return
        if (text.isNullOrBlank()) return
        client.sendMessage(Message(text = text.trim())).enqueue { result ->
            if (result.isError) {
                val failed = mapMessage(
                    Message(id = "failed-${System.nanoTime()}", cid = client.cid, text = text.trim(), user = streamChat.user!!),
                    MessageType.Fault
                )
                setMessages(listOf(failed) + _messagesState.value)
            }
        }
    }

    /** Sends a message that failed again, in place of its failed copy. */
    fun retryMessage(message: MessageUiState) {
        dismissMessage(message)
        sendMessage(message.messageText)
    }

    fun dismissMessage(message: MessageUiState) {
        setMessages(_messagesState.value.filter { it.messageId != message.messageId })
    }

    protected open fun onChannelEvent(event: ChatEvent) {
        when (event) {
            is NewMessageEvent -> if (event.message.parentId == null) {
                val message = mapMessage(event.message)
                setMessages(listOf(message) + _messagesState.value)
                _newMessageStatus.value = message
            } else {
                replaceMessage(event.message.parentId!!)
            }
            is MessageUpdatedEvent -> replaceMessage(event.message)
            is MessageDeletedEvent -> replaceMessage(event.message)
            is ReactionNewEvent -> replaceMessage(event.message)
            is ChannelUserBannedEvent -> if (event.user.id == streamChat.userId) _userBannedState.value = true
            is ChannelUserUnbannedEvent -> if (event.user.id == streamChat.userId) _userBannedState.value = false
            else -> {}
        }
    }

    private fun replaceMessage(messageId: String) {
        streamChat.client.getMessage(messageId).enqueue { if (it.isSuccess) replaceMessage(it.data()) }
    }

    protected open fun replaceMessage(message: Message) {
        val updated = mapMessage(message)
        setMessages(_messagesState.value.map { if (it.messageId == message.id) updated else it })
    }

    override fun onCleared() {
        subscription?.dispose()
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
