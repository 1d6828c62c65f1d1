package com.syvonix.chat.viewmodel

import android.app.Dialog
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syvonix.chat.activities.ChatSource
import com.syvonix.chat.hilt.modules.ChatIoDispatcher
import com.syvonix.chat.model.mappers.ChannelUiStateMapper
import com.syvonix.chat.model.ui.AttendeeUiState
import com.syvonix.chat.stream.StreamChat
import com.syvonix.restmanager.api.AttendeeDto
import com.syvonix.restmanager.api.AttendeesApi
import dagger.hilt.android.lifecycle.HiltViewModel
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The attendee picker: the event's attendees and a search, paged by the REST backend; opening a 1:1 chat. */
@HiltViewModel
class AttendeesViewModel @Inject constructor(
    private val streamChat: StreamChat,
    private val attendeesApi: AttendeesApi,
    @ChatIoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val _attendeesState = MutableStateFlow<List<AttendeeUiState>?>(null)
    val attendeesState: StateFlow<List<AttendeeUiState>?> = _attendeesState
    private val _showWelcomeMessageState = MutableStateFlow(false)
    val showWelcomeMessageState: StateFlow<Boolean> = _showWelcomeMessageState
    private val _loadingStatus = MutableStateFlow(AttendeesLoadingState.Loading)
    val loadingStatus: StateFlow<AttendeesLoadingState> = _loadingStatus
    private val _searchAttendeesState = MutableStateFlow<List<AttendeeUiState>?>(null)
    val searchAttendeesState: StateFlow<List<AttendeeUiState>?> = _searchAttendeesState
    private val _searchLoadingStatus = MutableStateFlow<AttendeesLoadingState?>(null)
    val searchLoadingStatus: StateFlow<AttendeesLoadingState?> = _searchLoadingStatus
    /** Whether the search field is in use; the screen writes it. */
    val searchStatus = MutableStateFlow<Boolean?>(false)

    val mainColor: Color get() = streamChat.mainColor
    val darkLowMiddleColor: Color get() = streamChat.darkLowMiddleColor
    val attendeeName: String get() = streamChat.user?.name ?: ""

    private var page = 0
    private var searchQuery = ""
    private var searchPage = 0
    private var searchJob: Job? = null

    init {
        paginate()
    }

    /** Loads the next page of all attendees, unless one is loading or none is left. */
    fun paginate() {
        if (page > 0 && _loadingStatus.value != AttendeesLoadingState.Idle) return
        _loadingStatus.value = AttendeesLoadingState.Loading
        viewModelScope.launch {
            _loadingStatus.value = try {
                val (attendees, last) = fetch("", page)
                _attendeesState.value = _attendeesState.value.orEmpty() + attendees
                page++
                if (last) AttendeesLoadingState.LoadingEnd else AttendeesLoadingState.Idle
            } catch (e: Exception) {
                AttendeesLoadingState.Error
            }
        }
    }

    /** Starts a new search; a blank query clears it. */
    fun searchAttendees(query: String) {
        searchJob?.cancel()
        searchQuery = query.trim()
        searchPage = 0
        _searchAttendeesState.value = null
        if (searchQuery.isEmpty()) {
            _searchLoadingStatus.value = null
            return
        }
        searchMore()
    }

    /** Loads the next page of the current search, unless one is loading or none is left. */
    fun paginateSearch() {
        if (searchQuery.isNotEmpty() && _searchLoadingStatus.value == AttendeesLoadingState.Idle) searchMore()
    }

    private fun searchMore() {
        _searchLoadingStatus.value = AttendeesLoadingState.Loading
        val query = searchQuery
        searchJob = viewModelScope.launch {
            _searchLoadingStatus.value = try {
                val (attendees, last) = fetch(query, searchPage)
                _searchAttendeesState.value = _searchAttendeesState.value.orEmpty() + attendees
                searchPage++
                if (last) AttendeesLoadingState.LoadingEnd else AttendeesLoadingState.Idle
            } catch (e: Exception) {
                AttendeesLoadingState.Error
            }
        }
    }

    /** One page of attendees but the user, and whether it is the last page. */
    private suspend fun fetch(query: String, page: Int): Pair<List<AttendeeUiState>, Boolean> {
        val result = withContext(ioDispatcher) { attendeesApi.searchAttendees(streamChat.eventId, query, page, PAGE_SIZE) }
        val attendees = result.content.filter { it.userId.toString() != streamChat.userId }.map { it.toUiState() }
        return attendees to (page + 1 >= (result.page.totalPages ?: 0))
    }

    /** The welcome bubble shows while the user has no 1:1 conversation. */
    fun checkChannelExistence() {
        streamChat.client.queryChannels(QueryChannelsRequest(StreamChat.privateChannelsFilter(streamChat.userId))).enqueue { result ->
            if (result.isSuccess) _showWelcomeMessageState.value = result.data().none { it.messages.isNotEmpty() }
        }
    }

    fun setWelcomeBubbleVisibility(visible: Boolean) {
        _showWelcomeMessageState.value = visible
    }

    fun onAttendeeClicked(attendee: AttendeeUiState, activity: ComponentActivity, dialog: Dialog?) {
        ChatNavigation.openPrivateChat(streamChat, activity, attendee.userId.toString(), ChatSource.Attendees)
        dialog?.dismiss()
    }

    private fun AttendeeDto.toUiState() = AttendeeUiState(
        userId = userId, eventId = eventId, networkingId = networkingId, photoUrl = photoUrl.orEmpty(),
        firstName = firstName.orEmpty(), lastName = lastName.orEmpty(), company = company.orEmpty(),
        jobTitle = jobTitle.orEmpty(), country = country.orEmpty(), category = category.orEmpty(), visible = visible,
        titleAndCompany = ChannelUiStateMapper.getTitleAndCompany(jobTitle.orEmpty(), company.orEmpty()),
        fullName = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim(),
    )

    companion object {
        const val PAGE_SIZE = 20
    }
}
