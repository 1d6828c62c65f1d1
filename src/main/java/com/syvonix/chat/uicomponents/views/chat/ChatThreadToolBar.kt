/*
 * Builds a flat top app bar for a chat thread inside ChannelsTheme, using the theme's background
 * color, and fills it with ChatThreadToolBarContent built from the caller's title, subtitle,
 * action flag, color, activity and click callback. A preview shows it with sample values.
 */
package com.syvonix.chat.uicomponents.views.chat

import android.app.Activity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syvonix.chat.ui.theme.ChannelsTheme

@Composable
fun ChatThreadToolBar(
    modifier:Modifier = Modifier,
    activity: Activity?,
    title:String,
    subTitle:String,
    showAction:Boolean,
    mainColor: Color,
    onActionClicked:()->Unit)
{
    ChannelsTheme {
        TopAppBar(modifier = modifier,
            backgroundColor = MaterialTheme.colors.background,
            elevation = 0.dp,
            content = ChatThreadToolBarContent(
                showAction,
                onActionClicked,
                activity,
                title,
                subTitle,
                mainColor))
    }
}

@ExperimentalMaterialApi
@Preview
@Composable
fun ChatThreadToolBarPreview() {
    ChannelsTheme {
        // The preview builds a bare Activity() just to fill the activity parameter.
        com.syvonix.chat.uicomponents.views.chat.ChatThreadToolBar(activity = Activity(),
            title = "Sample User",
            subTitle = "2.31 PM",
            showAction = true,
            onActionClicked = {},
            mainColor = Color.Red)
    }
}
