/*
 * Draws an attendee's chat header row: a circular avatar, then a name line with an optional
 * colored label, and beneath it either the attendee's title or a typing notice. AttendeeChatView
 * handles the tap and passes its values to AttendeeChatDetails, which gives the color, label and
 * failure flag to LabelView. When failureMode is set, the avatar, the text colors and the label
 * background all switch to their dimmed forms. Three previews render the plain, typing and labeled
 * variants.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syvonix.chat.R
import com.syvonix.chat.ui.theme.ChatTheme
import com.syvonix.chat.uicomponents.screens.UserCircleAvatar

@Composable
fun AttendeeChatView(
    modifier: Modifier = Modifier,
    name: String,
    photo: String,
    title: String,
    isTyping: Boolean,
    failureMode: Boolean = false,
    mainColor: Color? = null,
    label: String? = null,
    onAttendeeDetailsClicked: () -> Unit,
) {
    // This source is paired with indication = null below, so tapping the row calls
    // onAttendeeDetailsClicked without any ripple or pressed-state feedback.
    val interactionSource = MutableInteractionSource()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onAttendeeDetailsClicked() }
        )
    ) {
        // The avatar radius is fixed at 40.dp, and failureMode is forwarded so the avatar follows
        // the same failed state as the text.
        UserCircleAvatar(photoUrl = photo, radius = 40.dp, failureMode = failureMode)
        AttendeeChatDetails(name, title, isTyping, failureMode, mainColor, label)
    }
}

/**
 * The RowScope receiver lets the inner Column call align(Alignment.CenterVertically) against the
 * outer row, so this can only be called inside a Row.
 */
@Composable
fun RowScope.AttendeeChatDetails(
    name: String,
    title: String,
    isTyping: Boolean,
    failureMode: Boolean,
    mainColor: Color?,
    label: String?,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(start = 8.dp)
            .align(Alignment.CenterVertically),
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = name,
                color = if (failureMode) MaterialTheme.colors.secondaryVariant else MaterialTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1
            )
            LabelView(mainColor, label, failureMode)
        }
        // The whole second line is skipped when title is empty, even if isTyping is true; the
        // typing string appears only when a non-empty title is given.
        if (title.isNotEmpty()) {
            Text(
                text = if (isTyping) stringResource(R.string.typing) else title,
                color = if (failureMode) MaterialTheme.colors.secondaryVariant else MaterialTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2,
                modifier = Modifier.padding(top = 0.dp)
            )
        }
    }
}

/**
 * Renders nothing unless both mainColor and label are non-null; for example, Color.Red with a null
 * label shows no box.
 */
@Composable
fun RowScope.LabelView(
    mainColor: Color?,
    label: String?,
    failureMode: Boolean,
) {
    if (mainColor != null && label != null) {
        Box(
            modifier = Modifier
                .align(Alignment.Top)
                .offset(y = (-1).dp)
                .padding(start = 7.dp)
                .clip(RoundedCornerShape(29))
                .background(mainColor.copy(alpha = if (failureMode) 0.5f else 1f))
                .padding(start = 4.dp, top = 1.dp, end = 4.dp, bottom = 1.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = label,
                color = MaterialTheme.colors.background,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

@Preview
@Composable
fun AttendeeChatViewPreview() {
    ChatTheme {
        AttendeeChatView(
            name = "John Smith",
            title = "Mobile Engineer at Example Corp",
            isTyping = false,
            photo = ""
        ) {}
    }
}

/**
 * isTyping = true makes the second line show the typing string rather than this title.
 */
@Preview
@Composable
fun AttendeeChatTypingViewPreview() {
    ChatTheme {
        AttendeeChatView(
            name = "John Smith",
            title = "user_is_typing",
            isTyping = true,
            photo = ""
        ) {}
    }
}

/**
 * Both mainColor and label are supplied, which is the only case where LabelView draws its pill.
 */
@Preview
@Composable
fun AttendeeChatWithLabelViewPreview() {
    ChatTheme {
        AttendeeChatView(
            name = "John Smith",
            title = "Mobile Engineer at Example Corp",
            isTyping = false,
            photo = "",
            mainColor = Color.Red,
            label = "Admin"
        ) {}
    }
}
