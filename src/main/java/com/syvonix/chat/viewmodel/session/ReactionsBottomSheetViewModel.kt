/*
 * Loads the reactions on one message in a session channel, one page at a time, and publishes them
 * as a map from reaction type to the users who reacted. Each reacting user is also added to an
 * aggregate list keyed by a localized resource string. A loading-state flow gates paging:
 * `paginateAllReactions` fetches only when the state is Idle and a first page has already
 * succeeded. So `getAllReactions` must be called once before pagination can do anything.
 */
package com.syvonix.chat.viewmodel.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import com.syvonix.chat.ChatApp
import com.syvonix.chat.R
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.stream.StreamChat

import io.getstream.chat.android.client.models.User

import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ReactionsBottomSheetViewModel @Inject constructor(private val streamChat: StreamChat) :
    ViewModel() {
    /**
     * Loading while a request is in flight, LoadingEnd once a page comes back short, Idle
     * otherwise; pagination reads this raw value rather than the shared flow.
     */
    private val _reactionsLoadingState = MutableStateFlow<ReactionsLoadingState>(ReactionsLoadingState.Idle)
    /**
     * WhileSubscribed(5_000) keeps the upstream shared for five seconds after the last collector
     * leaves.
     */
    val reactionsLoadingState: StateFlow<ReactionsLoadingState> = _reactionsLoadingState.stateIn(
        scope = viewModelScope,
        initialValue = ReactionsLoadingState.Idle,
        started = SharingStarted.WhileSubscribed(5_000),
    )

    /**
     * Each attendee is stored twice: once under its reaction type and once under the aggregate
     * key.
     */
    private val _reactionsState = MutableStateFlow<Map<String, ArrayList<ReactionAttendee>>>(
        mutableMapOf()
    )
    val reactionsState: StateFlow<Map<String, ArrayList<ReactionAttendee>>> = _reactionsState.stateIn(
        scope = viewModelScope,
        initialValue = mutableMapOf(),
        started = SharingStarted.WhileSubscribed(5_000),
    )
    /**
     * Counts reactions rather than pages, so it moves in steps of `REACTIONS_MAX_LIMIT`.
     */
    private var reactionsOffset = 0
    /**
     * Set only after a successful page; it enables pagination and decides whether a failure rolls
     * the offset back.
     */
    private val isReactionsFetched = AtomicBoolean(false)
    /**
     * Does not check the loading state, so calling it twice in a row can merge the same page
     * twice.
     */
    fun getAllReactions(channelId: String, messageId: String) {
        _reactionsLoadingState.value = ReactionsLoadingState.Loading
        streamChat.client.channel(ChannelType.SESSION.alias, channelId).getReactions(
            messageId = messageId,
            offset = reactionsOffset,
            limit = REACTIONS_MAX_LIMIT
        ).enqueue { result ->
            if (result.isSuccess) {
                val reactions = result.data()
                // Copies each list so lists already emitted to collectors are not changed in
                // place; results are merged into the existing map, not replacing it.
                val reactionsMap = _reactionsState.value.mapValues { ArrayList(it.value) }.toMutableMap()
                reactions.forEach { reaction ->
                    if (reaction.user != null) {
                        val reactionAttendee = getReactionAttendee(reaction.user!!, reaction.type)
                        if (reactionsMap.containsKey(reaction.type)) {
                            reactionsMap[reaction.type]?.add(reactionAttendee)
                        } else {
                            val attendeeList = arrayListOf<ReactionAttendee>()
                            attendeeList.add(reactionAttendee)
                            reactionsMap[reaction.type] = attendeeList
                        }
                        val reactionListName =
                            ChatApp.appContext.getString(R.string.all_reactions_icon_text)
                        if (reactionsMap.containsKey(reactionListName)) {
                            reactionsMap[reactionListName]?.add(reactionAttendee)
                        } else {
                            val attendeeList = arrayListOf<ReactionAttendee>()
                            attendeeList.add(reactionAttendee)
                            reactionsMap[reactionListName] = attendeeList
                        }
                    }
                }
                _reactionsState.value = reactionsMap
                // For example, 120 returned sets LoadingEnd and later pagination is ignored;
                // exactly 300 (even if some had no user) stays Idle so another page can be
                // requested.
                if (reactions.count() < REACTIONS_MAX_LIMIT) {
                    _reactionsLoadingState.value = ReactionsLoadingState.LoadingEnd
                } else {
                    _reactionsLoadingState.value = ReactionsLoadingState.Idle
                }
                isReactionsFetched.set(true)
            } else {
                // A failed page is asked for again at the next pagination
                if (isReactionsFetched.get()) reactionsOffset -= REACTIONS_MAX_LIMIT
                // If the very first fetch fails, the flag is still false, so the offset stays 0
                // and pagination stays blocked until `getAllReactions` is called again.
                _reactionsLoadingState.value = ReactionsLoadingState.Idle
            }
        }
    }

    /**
     * Does nothing while loading, after LoadingEnd, or before the first success; for example, the
     * offset goes from 0 to 300 for the second page.
     */
    fun paginateAllReactions(channelId: String, messageId: String) {
        if (_reactionsLoadingState.value == ReactionsLoadingState.Idle && isReactionsFetched.get()) {
            // The offset counts reactions, so advance by one full page
            reactionsOffset += REACTIONS_MAX_LIMIT
            getAllReactions(channelId, messageId)
        }
    }

    /**
     * Each field falls back to an empty string if reading it throws `NoSuchElementException` or
     * the extra value is not a String; title and company are combined by the mapper.
     */
    private fun getReactionAttendee(user: User, reaction: String): ReactionAttendee {
        val attendeeName = try {
            user.name
        } catch (_: NoSuchElementException) {
            ""
        }
        val attendeePhotoUrl = try {
            user.extraData["photoUrl"] as? String ?: ""
        } catch (_: NoSuchElementException) {
            ""
        }
        val attendeeTitle = try {
            user.extraData["title"] as? String ?: ""
        } catch (_: NoSuchElementException) {
            ""
        }
        val attendeeCompany = try {
            user.extraData["company"] as? String ?: ""
        } catch (_: NoSuchElementException) {
            ""
        }
        val title = ChannelUiStateMapper.getTitleAndCompany(attendeeTitle, attendeeCompany)
        return ReactionAttendee(
            id = user.id,
            photoUrl = attendeePhotoUrl,
            name = attendeeName,
            title = title,
            reactionType = reaction
        )
    }

    companion object {
        /**
         * Page size requested from the server, and the step by which the offset moves.
         */
        private const val REACTIONS_MAX_LIMIT = 300
    }
}
