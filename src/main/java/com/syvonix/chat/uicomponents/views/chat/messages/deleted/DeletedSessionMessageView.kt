/*
 * Draws one chat row: a drawable icon and one line of text, both in the theme's secondary color,
 * then a thin divider unless isFirst is true. Each preview renders its sample content inside
 * SessionChatTheme.
 */
package com.syvonix.chat.uicomponents.views.chat.messages.deleted

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.common_resources.colors.questionDividerColor

@Composable
fun BoundedSessionMessageView(messageText: String, isFirst: Boolean = false) {
  // The 16dp side padding is on the Column, so the divider gets the same inset as the row.
  Column(
    modifier = Modifier
      .padding(
        start = 16.dp,
        end = 16.dp
      ),
    horizontalAlignment = Alignment.Start
  ) {
    Row(
      modifier = Modifier
        .padding(
          top = 8.dp,
          bottom = 8.dp
        ),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      // A null description marks the icon as decorative, so accessibility services read only the
      // text.
      Icon(
        painter = painterResource(id = com.syvonix.chat.R.drawable.ic_message_deleted),
        tint = MaterialTheme.colors.secondary,
        contentDescription = null
      )
      // With one line and an ellipsis, the row keeps the same height however long messageText is.
      Text(
        modifier = Modifier
          .padding(start = 6.dp),
        text = messageText,
        color = MaterialTheme.colors.secondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.body1
      )
    }
    // isFirst defaults to false, so callers that omit it get a divider.
    if (!isFirst) {
      Divider(
        color = questionDividerColor,
        modifier = Modifier,
        thickness = 1.dp
      )
    }
  }
}

@Preview
@Composable
fun DeletedSessionMessageViewPreview() {
  // Without the theme wrapper, MaterialTheme colors and typography would fall back to defaults.
  SessionChatTheme {
    DeletedSessionMessagePreviewContent()
  }
}

@Preview
@Composable
fun YourDeletedSessionMessageViewPreview() {
  SessionChatTheme {
    YourDeletedSessionMessagePreviewContent()
  }
}

@Preview
@Composable
fun BlockedSessionMessageViewPreview() {
  SessionChatTheme {
    BlockedSessionMessagePreviewContent()
  }
}
