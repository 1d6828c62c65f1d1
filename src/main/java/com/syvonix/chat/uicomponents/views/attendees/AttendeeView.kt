/*
 * Renders one attendee as a pressable row with an avatar, a name, an optional title line and a
 * thin divider along the bottom. AttendeeView keeps a remembered interaction source. The source's
 * pressed state picks the row background, and a click hands the whole attendee to the callback.
 * AttendeeDetails lays out the text column inside the row's RowScope. Two previews feed sample
 * attendees, one with an empty titleAndCompany, to show both layouts.
 */
package com.syvonix.chat.uicomponents.views.attendees

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syvonix.chat.model.ui.AttendeeUiState
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.uicomponents.screens.UserCircleAvatar
import com.syvonix.common_resources.colors.grey300
import com.syvonix.common_resources.colors.questionDividerColor

@Composable
internal fun AttendeeView(
    attendee: AttendeeUiState,
    onAttendeeClicked: (AttendeeUiState) -> Unit
) {
    // Remembered so the same source lives across recompositions; a fresh source each time would
    // lose track of an ongoing press.
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    val isPressed by mutableInteractionSource.collectIsPressedAsState()
    // Highlight the row while it is being pressed
    val background = if (isPressed) {
        questionDividerColor
    } else {
        MaterialTheme.colors.background
    }

    // Background and clickable come before padding, so the highlight and the touch area cover the
    // horizontal margins too.
    Box(
        modifier = Modifier
            .background(background)
            .clickable(
                interactionSource = mutableInteractionSource,
                indication = null
            ) {
                // Passes the same attendee object the row displays, so the caller needs no
                // separate lookup.
                onAttendeeClicked(attendee)
            }
            .padding(start = mainPadding, end = mainPadding),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.padding(top = mainPadding, bottom = mainPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            attendee.run {
                // The avatar is loaded from photoUrl at a fixed 60.dp size.
                UserCircleAvatar(Modifier, photoUrl, 60.dp, false)
                AttendeeDetails(fullName, titleAndCompany)
            }
        }
        // Aligned to BottomCenter inside the Box, the divider overlays the row's bottom edge and
        // is inset by mainPadding on each side by the Box padding.
        Divider(
            modifier = Modifier.align(Alignment.BottomCenter),
            color = grey300,
            thickness = 1.dp
        )
    }
}

@Composable
fun RowScope.AttendeeDetails(name: String, titleAndCompany: String) {
    // CenterVertically overrides the Row's Top alignment for this column only, so the text centers
    // against the avatar while the avatar stays at the top.
    Column(
        modifier = Modifier
            .padding(start = 12.dp)
            .align(Alignment.CenterVertically),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            color = MaterialTheme.colors.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )
        // An empty subtitle is skipped entirely rather than drawn as a blank line, leaving the
        // name alone in the centered column.
        if (titleAndCompany.isNotEmpty()) {
            Text(
                text = titleAndCompany,
                color = MaterialTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun AttendeeViewPreview() {
    ChannelsTheme {
        // The empty lambda ignores clicks, since a preview only needs the layout.
        AttendeeView(mockAttendee) {}
    }
}

@Preview(showBackground = true)
@Composable
fun AttendeeViewEmptyTitlePreview() {
    ChannelsTheme {
        AttendeeView(emptyTitleMockAttendee) {}
    }
}

/**
 * A getter, so every access builds a new AttendeeUiState.
 */
internal val mockAttendee
    get() = AttendeeUiState(
        userId = 1, eventId = 2, networkingId = 3, photoUrl = "url", firstName = "Jane", lastName = "Cooper",
        company = "eBay", jobTitle = "Web designer", country = "Canada", category = "High-tech",
        visible = false, titleAndCompany = "Web designer @ eBay", fullName = "Jane Cooper"
    )

/**
 * Empty company, jobTitle and titleAndCompany drive the single-line branch in AttendeeDetails.
 */
internal val emptyTitleMockAttendee
    get() = AttendeeUiState(
        userId = 1, eventId = 2, networkingId = 3, photoUrl = "url", firstName = "Jane", lastName = "Cooper",
        company = "", jobTitle = "", country = "Canada", category = "High-tech", visible = false,
        titleAndCompany = "", fullName = "Jane Cooper"
    )
