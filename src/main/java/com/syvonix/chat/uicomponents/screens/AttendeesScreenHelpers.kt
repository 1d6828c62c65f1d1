/*
 * LazyColumn building blocks for the attendee picker: an empty or error item, the search field
 * with results inline under it, the attendee rows and a bottom spacer. The AttendeesViewModel
 * holds the list, the query, the search results and the loading states. These functions only draw
 * that state and report events back: focus, typing, clearing, clicks, and the last row coming into
 * view.
 */
package com.syvonix.chat.uicomponents.screens

import android.app.Dialog
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.AttendeeUiState
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.views.attendees.AttendeeView
import com.syvonix.chat.viewmodel.AttendeesLoadingState
import com.syvonix.chat.viewmodel.AttendeesViewModel
import com.syvonix.common_resources.colors.offWhite200

// Shown instead of the list when there are no attendees, or they could not be loaded
fun LazyListScope.addNoAttendeesScreen(model: AttendeesViewModel) {
    item {
        // Collected inside the item, so a status change recomposes only this item.
        val loading by model.loadingStatus.collectAsState()
        Column(Modifier.fillMaxWidth().padding(mainPadding)) {
            // Only the Error status shows the error text; every other status, loading included,
            // shows the empty-search title.
            if (loading == AttendeesLoadingState.Error) {
                EmptyListText(stringResource(R.string.error_message))
            } else {
                EmptyListText(stringResource(R.string.search_empty_state_title))
            }
        }
    }
}

/**
 * The attendee search pinned over the list. Focusing it starts a search (onSearchClicked(true)),
 * the clear button ends it; while searching, the results (or their loading, error or empty state)
 * show under the field.
 */
@Composable
fun SearchAttendeesInput(
    color: Color,
    hint: String,
    query: String,
    isSearching: Boolean?,
    onSearchClicked: (Boolean) -> Unit,
    onClearSearch: () -> Unit,
    onSearch: (String) -> Unit,
    searchLoadingStatus: AttendeesLoadingState?,
    searchedAttendees: List<AttendeeUiState>?,
    onAttendeeClick: (AttendeeUiState) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    Column(Modifier.fillMaxWidth().background(MaterialTheme.colors.background)) {
        Row(
            Modifier
                .padding(horizontal = mainPadding, vertical = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(offWhite200)
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painterResource(R.drawable.ic_search), null, tint = color)
            Box(Modifier.weight(1f).padding(start = 8.dp)) {
                // The hint is drawn under the field in the same Box, like a placeholder, and
                // disappears as soon as the query has any character.
                if (query.isEmpty()) Text(hint, color = color, style = MaterialTheme.typography.body1)
                // Focus starts search mode only when isSearching is not true, so regaining focus
                // while already searching does not call onSearchClicked again; a null isSearching
                // counts as not searching.
                BasicTextField(
                    value = query,
                    onValueChange = onSearch,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { if (it.isFocused && isSearching != true) onSearchClicked(true) },
                    singleLine = true,
                    textStyle = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary),
                    cursorBrush = SolidColor(color),
                )
            }
            // A null or false isSearching hides the clear button.
            if (isSearching == true) {
                Icon(
                    painterResource(R.drawable.ic_clear_search_x_button),
                    null,
                    Modifier.clickable {
                        // Clears the view model's results, then empties the query, then drops
                        // focus, then leaves search mode. Dropping focus lets the next tap on the
                        // field become a new focus change, which starts search again.
                        onClearSearch()
                        onSearch("")
                        focusManager.clearFocus()
                        onSearchClicked(false)
                    },
                    tint = color
                )
            }
        }
        // Results appear only while searching with non-blank text; a blank query shows nothing
        // under the field.
        if (isSearching == true && query.isNotBlank()) {
            // Checked in order: Error wins even if older results exist, a null list means loading,
            // an empty list shows the two-line empty state, and otherwise the rows are drawn. The
            // rows are drawn in a plain Column by forEach, not lazily.
            when {
                searchLoadingStatus == AttendeesLoadingState.Error -> EmptyListText(stringResource(R.string.error_message))
                searchedAttendees == null -> AttendeesLoadingComp()
                searchedAttendees.isEmpty() -> Column(Modifier.padding(mainPadding)) {
                    Text(stringResource(R.string.search_empty_state_title), color = MaterialTheme.colors.primary, style = MaterialTheme.typography.subtitle1)
                    Text(stringResource(R.string.search_empty_state_subtitle), color = MaterialTheme.colors.secondary, style = MaterialTheme.typography.body2)
                }
                else -> searchedAttendees.forEach { attendee -> AttendeeView(attendee, onAttendeeClick) }
            }
        }
    }
}

// The attendees; the last row asks for the next page
fun LazyListScope.attendeeList(attendees: List<AttendeeUiState>, model: AttendeesViewModel, activity: ComponentActivity, dialog: Dialog?) {
    // Rows are keyed by userId, so rows keep their state as pages are appended; a userId repeated
    // in the list breaks LazyColumn, which needs unique keys.
    itemsIndexed(attendees, key = { _, attendee -> attendee.userId }) { index, attendee ->
        AttendeeView(attendee) { model.onAttendeeClicked(it, activity, dialog) }
        if (index == attendees.lastIndex) {
            // Keyed on the list size, the effect starts when the last row is composed and again
            // when the size changes. With 20 rows, row 19 calls paginate once; if the page brings
            // 20 more, row 39 calls it again; if a page adds nothing, it is not called again until
            // the row leaves and re-enters the screen.
            LaunchedEffect(attendees.size) { model.paginate() }
        }
    }
}

// Room under the last row, so it can scroll clear of the sheet's bottom edge
fun LazyListScope.addEmptyViewFooterItem() {
    // Fixed 80 dp of blank space.
    item { Spacer(Modifier.height(80.dp)) }
}
