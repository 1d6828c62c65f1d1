/*
 * Draws the top bar of the channel list: a back button on the left, a centred title and an
 * optional action button on the right. A ConstraintLayout places these inside a flat TopAppBar,
 * wrapped in ChannelsTheme. The back button forwards to the given Activity's back handling, and
 * the action button calls the caller's callback. A preview renders the bar with no Activity.
 */
package com.syvonix.chat.uicomponents.views.channels

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.syvonix.chat.ui.theme.ChannelsTheme

@Composable
fun ChannelsToolBar(
    modifier: Modifier = Modifier,
    activity: Activity?,
    title: String,
    showAction: Boolean,
    mainColor: Color,
    onActionClicked: () -> Unit
) {
    ChannelsTheme {
        TopAppBar(
            modifier = modifier,
            backgroundColor = MaterialTheme.colors.background,
            elevation = 0.dp
        ) {
            ConstraintLayout(
                Modifier.fillMaxWidth()
            ) {
                val (backButton, titleText, menuButton) = createRefs()
                // Because of the safe call, a null activity (as in the preview) makes the back tap
                // do nothing.
                IconButton(
                    onClick = { activity?.onBackPressed() },
                    modifier = Modifier.constrainAs(backButton) {
                        start.linkTo(parent.start)
                        centerVerticallyTo(parent)
                    },
                    content = { ChannelsToolBarBackIcon() })
                Text(
                    text = title,
                    modifier = Modifier.constrainAs(titleText) {
                        // The title is centred against the whole bar rather than between the
                        // buttons, so it stays in the middle whether or not the action button is
                        // shown.
                        centerTo(parent)
                    },
                    color = MaterialTheme.colors.primaryVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1,
                )
                // When showAction is false, the menuButton reference is created but never
                // attached, and only the back button and title appear.
                if (showAction)
                    // Keying remember on onActionClicked keeps the same click lambda across
                    // recompositions until a different callback is passed.
                    IconButton(
                        onClick = remember(onActionClicked) { { onActionClicked() } },
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                            .constrainAs(menuButton) {
                                end.linkTo(parent.end)
                                centerVerticallyTo(parent)
                            },
                        content = {
                            NewMessageView(mainColor)
                        }
                    )
            }
        }
    }
}

@DevicePreviews
@Composable
fun ChannelsToolBarPreview() = ChannelsTheme {
    // Passing a null activity lets the preview render without a host Activity.
    ChannelsToolBar(
        activity = null,
        title = "First channel",
        showAction = true,
        mainColor = MaterialTheme.colors.primary,
        onActionClicked = {}
    )
}
