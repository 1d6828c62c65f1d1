package com.syvonix.chat.managers

import com.syvonix.chat.stream.StreamChat
import com.syvonix.chat.stream.UserChannelsState
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import javax.inject.Inject
import javax.inject.Singleton

/** The user's session channels, as the React Native side asks about them. */
@Singleton
class SessionChannelsManager @Inject constructor(private val streamChat: StreamChat) {

    /** Tells [state] whether the user is a member of at least one session channel. */
    fun checkHasChannels(state: UserChannelsState) {
        streamChat.client.queryChannels(QueryChannelsRequest(StreamChat.sessionChannelsFilter(streamChat.userId)))
            .enqueue { result -> state.checkHasChannels(result.isSuccess && result.data().isNotEmpty()) }
    }
}
