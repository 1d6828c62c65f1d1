/*
 * Builds the attendee screen in Compose from six state flows collected from the injected view
 * model: a toolbar, an optional welcome bubble, and a lazy list. On first entry it asks the model
 * to check the channel. Whenever the welcome flag changes, it scrolls the list back to the top.
 * While loading, the list shows skeleton rows. Otherwise it shows either a no-attendees view or a
 * pinned search header above the attendee rows and a footer. The search text lives in local
 * remembered state, while the search-active flag is written straight into the model's flow, and
 * attendee clicks go back to the model along with the activity and dialog.
 */
package com.syvonix.chat.uicomponents.screens

import android.app.Dialog
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.AttendeeUiState
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.uicomponents.views.attendees.WelcomeNetworkingBubbleView
import com.syvonix.chat.uicomponents.views.skeletons.AttendeeSkeleton
import com.syvonix.chat.uicomponents.views.skeletons.SkeletonColorAnimation
import com.syvonix.chat.viewmodel.AttendeesLoadingState
import com.syvonix.chat.viewmodel.AttendeesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// @OptIn needed for stickyHeader, which pins the search input above the scrolling attendee rows.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AttendeesScreen(
    model: AttendeesViewModel = hiltViewModel(),
    activity: ComponentActivity,
    dialog: Dialog?,
    toolBar: @Composable () -> Unit
) {
    // Each collectAsState call subscribes to one model flow and recomposes this function whenever
    // that flow emits, so the branches below always read the latest values.
    val attendees = model.attendeesState.collectAsState()
    val showWelcomeMessage = model.showWelcomeMessageState.collectAsState()
    val loadingState = model.loadingStatus.collectAsState()
    val searchedAttendees = model.searchAttendeesState.collectAsState()
    val searchLoadingState = model.searchLoadingStatus.collectAsState()
    val isSearching = model.searchStatus.collectAsState()
    // This scope is tied to the composition, so scroll coroutines launched from click callbacks
    // are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // The query is kept with plain remember, so it survives recomposition but not a configuration
    // change; it only feeds the search input's displayed text.
    val searchQuery = remember { mutableStateOf("") }

    // Keyed on Unit, this runs once when the screen enters composition and is not repeated on
    // later recompositions.
    LaunchedEffect(Unit) {
        model.checkChannelExistence()
    }

    // Keyed on the flag's value, this runs on the first composition and again every time the flag
    // flips, for example after a bubble click sets it to false.
    LaunchedEffect(showWelcomeMessage.value) {
        scrollToTop(coroutineScope, listState)
    }

    ChannelsTheme {
        Column(
            modifier = Modifier.background(MaterialTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            toolBar()
            // The bubble is suppressed whenever loading failed, even if the model still wants the
            // welcome message shown.
            if (showWelcomeMessage.value && loadingState.value != AttendeesLoadingState.Error) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The click handler first tells the model to hide the bubble, which also
                    // restarts the keyed effect above, then jumps to item 0 at offset 0.
                    WelcomeNetworkingBubbleView(
                        model.mainColor,
                        model.attendeeName
                    ) {
                        // scroll to top when welcome bubble is clicked
                        model.setWelcomeBubbleVisibility(false)
                        coroutineScope.launch {
                            listState.scrollToItem(0, 0)
                        }
                    }
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 56.dp)
                    .background(color = MaterialTheme.colors.background),
                state = listState
            ) {
                // There are three outcomes: Loading, Error, and every other state. Error and the
                // other states emit the same header, rows and footer; only the Error header adds
                // an extra state check.
                when (loadingState.value) {
                    AttendeesLoadingState.Loading -> {
                        item {
                            AnimatedVisibility(loadingState.value == AttendeesLoadingState.Loading) {
                                AttendeesLoadingComp()
                            }
                        }
                    }
                    AttendeesLoadingState.Error -> {
                        // A null list and an empty list are treated alike: only the no-attendees
                        // view is emitted, with no search header or footer.
                        if (attendees.value.isNullOrEmpty()) {
                            addNoAttendeesScreen(model)
                        } else {
                            stickyHeader {
                                // The header content re-reads the loading state when it composes,
                                // so it draws nothing if the state has left Error while this item
                                // is still shown.
                                if (loadingState.value == AttendeesLoadingState.Error) {
                                    SearchAttendeesInput(
                                        model.darkLowMiddleColor,
                                        stringResource(R.string.search),
                                        searchQuery.value,
                                        isSearching.value,
                                        onSearchClicked = { isPerformed ->
                                            model.searchStatus.value = isPerformed
                                            if (isPerformed) {
                                                // After a search opens, a short pause lets the list
                                                // recompose without the attendee rows before
                                                // scrolling to item 0 at offset 0, so the search
                                                // header sits at the very top.
                                                coroutineScope.launch {
                                                    delay(50)
                                                    listState.scrollToItem(0, 0)
                                                }
                                            }
                                        },
                                        onClearSearch = {
                                            searchQuery.value = ""
                                        },
                                        onSearch = {
                                            searchQuery.value = it
                                            model.searchAttendees(it)
                                        },
                                        searchLoadingStatus = searchLoadingState.value,
                                        searchedAttendees = searchedAttendees.value,
                                        onAttendeeClick = { attendee ->
                                            model.onAttendeeClicked(attendee, activity, dialog)
                                        }
                                    )
                                }
                            }
                            // Comparing with true instead of negating shows the full list whenever
                            // the search flag is false or, if its type allows it, null. While
                            // searching, only the header, which receives the searched attendees,
                            // and the footer are emitted.
                            if (isSearching.value != true) {
                                attendees.value?.let { listOfAttendees ->
                                    attendeeList(listOfAttendees, model, activity = activity, dialog = dialog)
                                }
                            }
                            // The footer is appended whether or not a search is active, so it
                            // always follows the last emitted item.
                            addEmptyViewFooterItem()
                        }
                    }

                    else -> {
                        // Same rule as the Error branch: with no attendees, only the no-attendees
                        // view is emitted.
                        if (attendees.value.isNullOrEmpty()) {
                            addNoAttendeesScreen(model)
                        } else {
                            stickyHeader {
                                SearchAttendeesInput(
                                    model.darkLowMiddleColor,
                                    stringResource(R.string.search),
                                    searchQuery.value,
                                    isSearching.value,
                                    onSearchClicked = { isPerformed ->
                                        model.searchStatus.value = isPerformed
                                        if (isPerformed) {
                                            // This is the same delayed jump to the first item that
                                            // the Error header uses when a search is opened.
                                            coroutineScope.launch {
                                                delay(50)
                                                listState.scrollToItem(0, 0)
                                            }
                                        }
                                    },
                                    onClearSearch = {
                                        searchQuery.value = ""
                                    },
                                    onSearch = {
                                        searchQuery.value = it
                                        model.searchAttendees(it)
                                    },
                                    searchLoadingStatus = searchLoadingState.value,
                                    searchedAttendees = searchedAttendees.value,
                                    onAttendeeClick = { attendee ->
                                        model.onAttendeeClicked(
                                            attendee,
                                            activity,
                                            dialog
                                        )
                                    }
                                )
                            }
                            // As in the Error branch, regular rows are left out while a search is
                            // active.
                            if (isSearching.value != true) {
                                attendees.value?.let { listOfAttendees ->
                                    attendeeList(listOfAttendees, model, activity = activity, dialog = dialog)
                                }
                            }
                            addEmptyViewFooterItem()
                        }
                    }
                }
            }
        }
    }
}

// Scrolls the list back to the first item after a short delay
private fun scrollToTop(coroutineScope: CoroutineScope, listState: LazyListState) {
    // The scroll is launched in the caller's scope instead of suspending inline, so the effect
    // that calls this returns at once, and the scroll is cancelled with the composition.
    coroutineScope.launch {
        delay(50)
        listState.scrollToItem(0)
    }
}

@Composable
fun AttendeesLoadingComp() {
    // The screen draws six placeholder rows, stacked with 16 dp between them, while attendees
    // load.
    val renderCount = 6
    SkeletonColorAnimation {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            for (i in 0 until renderCount) {
                // Each skeleton receives the value that SkeletonColorAnimation passes into its
                // content, and every row gets that same value.
                AttendeeSkeleton(it)
            }
        }
    }
}
