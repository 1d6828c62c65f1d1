/*
 * Holds the intent extra keys shared by the chat screens and builds their intents by class name
 * string rather than by class reference. Session chats get a ready intent, so the caller chooses
 * how to launch it, while threads are started at once. Private chats first ask the client for the
 * channel, and the screen starts only when that asynchronous call succeeds. A failed call opens
 * nothing.
 */
package com.syvonix.chat.viewmodel

import android.app.Activity
import android.content.Intent
import com.syvonix.chat.activities.ChatSource
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.stream.StreamChat

/** The chat screens' intent extras, and opening them. */
object ChatNavigation {
    const val CHANNEL_ID = "channel_id"
    const val CHANNEL_NAME = "channel_name"
    const val MESSAGE_ID = "message_id"
    const val OPEN_KEYBOARD = "open_keyboard"
    const val RECEIVER_ID = "receiver_id"
    const val CHAT_SOURCE = "chat_source"

    /**
     * Joined to activity simple names; a renamed or moved activity fails only when it is launched.
     */
    private const val ACTIVITIES = "com.syvonix.chat.activities."

    /**
     * The source travels as its toString() form.
     */
    fun sessionChatIntent(activity: Activity, channelId: String, channelName: String, source: ChatSource): Intent =
        Intent().setClassName(activity, ACTIVITIES + "SessionChatActivity")
            .putExtra(CHANNEL_ID, channelId).putExtra(CHANNEL_NAME, channelName).putExtra(CHAT_SOURCE, source.toString())

    fun openThread(activity: Activity, channelId: String, channelName: String, messageId: String, openKeyboard: Boolean) {
        activity.startActivity(
            Intent().setClassName(activity, ACTIVITIES + "ChatThreadActivity")
                .putExtra(CHANNEL_ID, channelId).putExtra(CHANNEL_NAME, channelName)
                .putExtra(MESSAGE_ID, messageId).putExtra(OPEN_KEYBOARD, openKeyboard)
        )
    }

    /** Opens the 1:1 chat with [receiverId], creating the channel when there is none yet. */
    fun openPrivateChat(streamChat: StreamChat, activity: Activity, receiverId: String, source: ChatSource, extras: Intent.() -> Unit = {}) {
        // An empty id or the user's own id opens nothing.
        if (receiverId.isEmpty() || receiverId == streamChat.userId) return
        // Passes an empty channel id with the receiver as the only listed member.
        streamChat.client.createChannel(ChannelType.PRIVATE.alias, "", listOf(receiverId), emptyMap()).enqueue { result ->
            if (result.isSuccess) {
                activity.startActivity(
                    Intent().setClassName(activity, ACTIVITIES + "ChatActivity")
                        .putExtra(CHANNEL_ID, result.data().id).putExtra(RECEIVER_ID, receiverId)
                        .putExtra(CHAT_SOURCE, source.toString()).apply(extras)
                )
            }
        }
    }
}
