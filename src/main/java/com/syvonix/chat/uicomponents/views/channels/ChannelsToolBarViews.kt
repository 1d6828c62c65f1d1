/*
 * Holds the icons shared by the chat toolbars, tinted grey for back and with the given colour for
 * the action, and an annotation that bundles three device previews.
 */
package com.syvonix.chat.uicomponents.views.channels

import android.content.res.Configuration
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.syvonix.chat.R
import com.syvonix.common_resources.colors.grey800

/**
 * The back icon has no content description.
 */
@Composable
fun ChannelsToolBarBackIcon() {
    Icon(painter = painterResource(id = R.drawable.ic_back), contentDescription = null, tint = grey800)
}

// The toolbar action that starts a new conversation
@Composable
fun NewMessageView(mainColor: Color) {
    Icon(painter = painterResource(id = R.drawable.ic_new_message), contentDescription = null, tint = mainColor)
}

/**
 * Annotating a composable with DevicePreviews renders three previews: a 411×891 dp phone, a
 * 1280×800 dp tablet at 240 dpi, and night mode.
 */
@Preview(name = "phone", device = "spec:width=411dp,height=891dp")
@Preview(name = "tablet", device = "spec:width=1280dp,height=800dp,dpi=240")
@Preview(name = "dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class DevicePreviews
