/*
 * Lays out the 1:1 chat's top bar as a flat row with the screen's background and no elevation. It
 * holds the back button, an optional unread badge, and AttendeeChatView with the other user's
 * name, photo, title and typing flag.
 */
package com.syvonix.chat.uicomponents.views.chat

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.uicomponents.views.channels.ChannelsToolBarBackIcon

/**
 * Toolbar of the 1:1 chat: back (with the unread count of the other conversations when a list
 * screen lies behind), the other user's avatar, name and title, or "Typing…" while they type.
 */
@Composable
fun ChatToolBar(
    activity: Activity?,
    userId: String?,
    userName: String,
    photoUrl: String,
    userTitleAndCompany: String,
    unreadCount: Int,
    mainColor: Color,
    userTypingState: Boolean,
    meetingsEnabled: Boolean,
    hasPreviousScreen: Boolean?,
) {
    TopAppBar(backgroundColor = MaterialTheme.colors.background, elevation = 0.dp) {
        // With no activity, back does nothing.
        IconButton(onClick = { activity?.onBackPressed() }) { ChannelsToolBarBackIcon() }
        // A null hasPreviousScreen counts as false, and a count of 0 or less shows no badge.
        if (hasPreviousScreen == true && unreadCount > 0) {
            Box(
                Modifier
                    .padding(end = 8.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(mainColor)
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                contentAlignment = Alignment.Center
            ) {
                // The count is capped for display: 99 shows "99", while 100 or more shows the
                // overflow string.
                Text(
                    text = if (unreadCount > 99) stringResource(R.string.overflow_number_of_unread_messages) else "$unreadCount",
                    color = Color.White,
                    style = MaterialTheme.typography.body2
                )
            }
        }
        // Showing "Typing…" is left to AttendeeChatView through isTyping.
        AttendeeChatView(
            name = userName,
            photo = photoUrl,
            title = userTitleAndCompany,
            isTyping = userTypingState,
            onAttendeeDetailsClicked = {}
        )
    }
}
