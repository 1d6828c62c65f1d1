package com.syvonix.chat.usecases

import com.syvonix.chat.stream.StreamChat
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationMarkReadEvent
import io.getstream.chat.android.client.utils.observable.Disposable
import javax.inject.Inject
import javax.inject.Singleton

/** Follows the chat events that change how many 1:1 conversations have unread messages. */
@Singleton
class NotificationChatEventsUseCase @Inject constructor(private val streamChat: StreamChat) {

    private var subscription: Disposable? = null

    /** Calls [onUnreadConversations] with that number now and after every new message or read mark. */
    fun listenToUnreadConversations(onUnreadConversations: (Int) -> Unit) {
        subscription?.dispose()
        val count = {
            streamChat.client.queryChannels(QueryChannelsRequest(StreamChat.privateChannelsFilter(streamChat.userId)))
                .enqueue { result ->
                    if (result.isSuccess) onUnreadConversations(result.data().count { (it.unreadCount ?: 0) > 0 })
                }
        }
        count()
        subscription = streamChat.client.subscribe { event ->
            if (event is NewMessageEvent || event is NotificationMarkReadEvent) count()
        }
    }
}
