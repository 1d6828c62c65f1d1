/*
 * Wraps the single ChatClient. connect runs connectUser and reports each phase both to its caller,
 * through the returned flow, and to connectionState, which any other code can observe. The current
 * user and its id are read from the client on every access, and the id is empty when no user is
 * connected. The mutable color, email and event fields hold event settings that other code
 * assigns. The companion builds the query filters for private and session channels of a member.
 */
package com.syvonix.chat.stream

import androidx.compose.ui.graphics.Color
import com.syvonix.chat.moderators.ChannelType
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.Filters
import io.getstream.chat.android.client.models.User
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/** The app's Stream Chat connection: the client, its connection state and the chat settings of the event. */
@Singleton
class StreamChat @Inject constructor(val client: ChatClient) {

    /**
     * Idle until a connect flow is collected, then the latest phase of the most recent attempt.
     */
    private val _connectionState = MutableStateFlow<StreamConnectionState>(StreamConnectionState.Idle)
    val connectionState: StateFlow<StreamConnectionState> = _connectionState

    /**
     * Default colors, used until other code assigns the event's own.
     */
    var mainColor: Color = Color(0xFF3D6BE0)
    var darkLowMiddleColor: Color = Color(0xFF616161)
    var contactEmail: String = ""
    /**
     * 0 until other code sets the event.
     */
    var eventId: Int = 0

    val userId: String get() = client.getCurrentUser()?.id ?: ""
    val user: User? get() = client.getCurrentUser()

    /** Connects [user]; the flow emits Connecting, then Connected or Error. */
    fun connect(user: User, token: String): Flow<StreamConnectionState> = flow {
        // Nothing here runs until the flow is collected. execute() is the synchronous Stream call
        // and blocks the collecting coroutine's thread, so collect off the main thread.
        _connectionState.value = StreamConnectionState.Connecting
        emit(StreamConnectionState.Connecting)
        val result = client.connectUser(user, token).execute()
        // Only success or failure is kept, and the failure's details are dropped.
        _connectionState.value = if (result.isSuccess) StreamConnectionState.Connected else StreamConnectionState.Error
        emit(_connectionState.value)
    }

    companion object {
        /**
         * For example, privateChannelsFilter("u1") matches channels of type "messaging" whose
         * members include u1, and sessionChannelsFilter does the same for "session".
         */
        fun privateChannelsFilter(userId: String) =
            Filters.and(Filters.eq("type", ChannelType.PRIVATE.alias), Filters.`in`("members", listOf(userId)))

        fun sessionChannelsFilter(userId: String) =
            Filters.and(Filters.eq("type", ChannelType.SESSION.alias), Filters.`in`("members", listOf(userId)))
    }
}
