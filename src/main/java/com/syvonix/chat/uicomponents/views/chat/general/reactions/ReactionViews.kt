package com.syvonix.chat.uicomponents.views.chat.general.reactions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.common_resources.colors.newMessageBackground
import com.syvonix.common_resources.colors.questionDividerColor

// The "add a reaction" button at the start of a message's reactions row
@Composable
fun AddReactionView(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Icon(
        painter = painterResource(R.drawable.ic_add_reaction),
        contentDescription = null,
        modifier = modifier
            .testTag("add_reaction")
            .padding(end = 6.dp)
            .size(24.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        tint = MaterialTheme.colors.secondaryVariant
    )
}

/**
 * One reaction chip: its icon and count. Own reactions (and the selected tab of the who-reacted
 * sheet) are outlined in blue.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReactionIconView(
    modifier: Modifier = Modifier,
    icon: String,
    count: Int,
    isOwn: Boolean,
    isSelected: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val highlighted = isOwn || isSelected
    Text(
        text = "$icon $count",
        modifier = modifier
            .padding(end = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (highlighted) newMessageBackground.copy(alpha = 0.12f) else Color.Transparent)
            .border(1.dp, if (highlighted) newMessageBackground else questionDividerColor, RoundedCornerShape(12.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = MaterialTheme.colors.primary,
        style = MaterialTheme.typography.body2
    )
}
