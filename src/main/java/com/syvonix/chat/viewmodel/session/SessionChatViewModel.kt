/*
 * Backs a session channel screen on top of ChannelMessagesViewModel and watches the session
 * channel named by the intent extras. It keeps the first pinned message as the pinned question and
 * the channel's host ids for user labels. It sends reactions, answers and unpin requests and opens
 * thread and private chat screens. An update or deletion of any message re-queries the channel
 * data, so the pinned question and hosts follow changes. Reactions go through a state flow that
 * the screen writes and a collector in init drains.
 */
package com.syvonix.chat.viewmodel.session

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.syvonix.analytics.AnalyticsReporter
import com.syvonix.chat.ChatApp
import com.syvonix.chat.R
import com.syvonix.chat.activities.ChatSource
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.stream.StreamChat
import com.syvonix.chat.viewmodel.ChannelMessagesViewModel
import com.syvonix.chat.viewmodel.ChatNavigation
import dagger.hilt.android.lifecycle.HiltViewModel
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MessageDeletedEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@HiltViewModel
class SessionChatViewModel @Inject constructor(
    streamChat: StreamChat,
    savedStateHandle: SavedStateHandle,
    private val reporter: AnalyticsReporter,
) : ChannelMessagesViewModel(streamChat) {

    val channelId: String = savedStateHandle[ChatNavigation.CHANNEL_ID] ?: ""
    val channelName: String = savedStateHandle[ChatNavigation.CHANNEL_NAME] ?: ""

    private val _pinnedQuestionState = MutableStateFlow<MessageUiState?>(null)
    val pinnedQuestionState: StateFlow<MessageUiState?> = _pinnedQuestionState

    /** The screen puts (reaction type, message) here; the reaction is sent and the state cleared. */
    val sendReactionOnMessageState = MutableStateFlow<Pair<String, MessageUiState>?>(null)

    /**
     * Host ids per channel id, filled in onChannelLoaded from the channel's "hosts" extra data.
     */
    private val hosts = HashMap<String, List<String>>()

    init {
        watchChannel(ChannelType.SESSION.alias, channelId)
        // The collector runs in viewModelScope, so it stops when the model is cleared.
        viewModelScope.launch {
            // null values are skipped. The flow is cleared before sending, so posting the same
            // pair again is a new value; a state flow does not emit an equal value twice.
            sendReactionOnMessageState.filterNotNull().collect { (reaction, message) ->
                sendReactionOnMessageState.value = null
                channelClient?.sendReaction(Reaction(messageId = message.messageId, type = reaction))?.enqueue { }
            }
        }
    }

    override fun onChannelLoaded(channel: Channel) {
        // A missing or non-list hosts value gives an empty list; each element is turned into a
        // string.
        hosts[channel.id] = (channel.extraData["hosts"] as? List<*>)?.map { it.toString() } ?: emptyList()
        // Only the first pinned message counts; none leaves the state null.
        _pinnedQuestionState.value = channel.pinnedMessages.firstOrNull()?.let { mapMessage(it) }
    }

    /** "You" for the user's own messages, "Host" for the channel's hosts, else no label. */
    fun getUserLabel(channelId: String, memberProviderId: String): String? = when {
        // The user's own id is checked before the host list, so a host reading their own messages
        // sees "You".
        memberProviderId == streamChat.userId -> ChatApp.appContext.getString(R.string.you)
        // Looks at the hosts of the given channel id; an unknown channel gives no label.
        hosts[channelId]?.contains(memberProviderId) == true -> ChatApp.appContext.getString(R.string.host_label)
        else -> null
    }

    fun onLifecycleEvent(event: Lifecycle.Event) {
        // Marks read on each resume; nothing happens while channelClient is null.
        if (event == Lifecycle.Event.ON_RESUME) channelClient?.markRead()?.enqueue { }
    }

    override fun onChannelEvent(event: ChatEvent) {
        super.onChannelEvent(event)
        if (event is MessageUpdatedEvent || event is MessageDeletedEvent) {
            // Asks for no messages and reruns onChannelLoaded to refresh hosts and the pinned
            // question.
            channelClient?.query(QueryChannelRequest().withMessages(0))?.enqueue { result ->
                if (result.isSuccess) onChannelLoaded(result.data())
            }
        }
    }

    override fun replaceMessage(message: Message) {
        super.replaceMessage(message)
        // Refreshes only when the replaced message is the current pinned question and is still
        // pinned. An unpin waits for the re-query in onChannelEvent.
        if (_pinnedQuestionState.value?.messageId == message.id && message.pinned) {
            _pinnedQuestionState.value = mapMessage(message)
        }
    }

    fun openQuestionThread(activity: AppCompatActivity?, message: MessageUiState) {
        activity ?: return
        // Opens the thread with the keyboard up, ready for an answer.
        ChatNavigation.openThread(activity, channelId, channelName, message.messageId, true)
    }

    /** Answers the question in its thread. */
    fun sendAnswer(activity: AppCompatActivity?, message: MessageUiState, answer: String?) {
        if (answer.isNullOrBlank()) return
        // A blank answer is ignored; the trimmed text is sent as a thread reply to the question.
        channelClient?.sendMessage(Message(text = answer.trim(), parentId = message.messageId))?.enqueue { }
    }

    fun unpinQuestion(message: MessageUiState, messageId: String?) {
        // An explicit messageId wins over the message's own id; the cid always comes from the
        // message.
        streamChat.client.unpinMessage(Message(id = messageId ?: message.messageId, cid = message.cid)).enqueue { }
    }

    fun startChatActivity(activity: AppCompatActivity?, message: MessageUiState) {
        activity ?: return
        // openPrivateChat opens nothing for an empty id or the user's own id.
        ChatNavigation.openPrivateChat(streamChat, activity, message.memberProviderId, ChatSource.Session)
    }

    fun startChatThreadScreen(activity: AppCompatActivity?, messageId: String) {
        activity ?: return
        // Opens the thread with the keyboard down.
        ChatNavigation.openThread(activity, channelId, channelName, messageId, false)
    }

    fun reportOpenChannelButtonClick() =
        reporter.trackButtonClick("chat_open_channel", mapOf("channelId" to channelId))
}
