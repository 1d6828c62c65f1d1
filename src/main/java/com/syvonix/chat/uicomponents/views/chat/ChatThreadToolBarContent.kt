/*
 * Returns the content lambda for a TopAppBar row. A ConstraintLayout places the back button at the
 * start, a title-over-subtitle column in the centre, and an optional action at the end. The back
 * button calls the activity's onBackPressed and does nothing when the activity is null.
 */
package com.syvonix.chat.uicomponents.views.chat

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.syvonix.chat.uicomponents.views.channels.ChannelsToolBarBackIcon
import com.syvonix.chat.uicomponents.views.channels.NewMessageView

// The TopAppBar content of ChatThreadToolBar: back, centred title over subtitle, optional action
internal fun ChatThreadToolBarContent(
    showAction: Boolean,
    onActionClicked: () -> Unit,
    activity: Activity?,
    title: String,
    subTitle: String,
    mainColor: Color
): @Composable RowScope.() -> Unit = {
    ConstraintLayout(Modifier.fillMaxWidth()) {
        // actionRef goes unused when showAction is false.
        val (backRef, columnRef, actionRef) = createRefs()
        IconButton(
            onClick = { activity?.onBackPressed() },
            modifier = Modifier.constrainAs(backRef) {
                start.linkTo(parent.start)
                centerVerticallyTo(parent)
            },
            content = { ChannelsToolBarBackIcon() }
        )
        // centerTo(parent) centres the column in the full width, not in the space between the
        // buttons.
        Column(modifier = Modifier.constrainAs(columnRef) { centerTo(parent) }) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colors.primaryVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                text = subTitle,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2
            )
        }
        // Padding is applied before constrainAs, which leaves a 10.dp gap between the action and
        // the end edge.
        if (showAction) {
            IconButton(
                onClick = onActionClicked,
                modifier = Modifier
                    .padding(end = 10.dp)
                    .constrainAs(actionRef) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    },
                content = { NewMessageView(mainColor) }
            )
        }
    }
}
