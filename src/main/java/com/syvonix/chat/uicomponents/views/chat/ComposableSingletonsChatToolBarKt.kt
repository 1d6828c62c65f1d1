/*
 * Groups two composable lambdas on one object. One draws a grey back arrow and the other draws a
 * filled-in ChatToolBar.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.syvonix.chat.R
import com.syvonix.common_resources.colors.grey800

// Shared composable content used by the chat toolbar and its preview.
object ComposableSingletonsChatToolBarKt {
    /**
     * Draws the same back icon and tint as ComposableSingletonsChatThreadToolBarKtClosure.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            tint = grey800
        )
    }

    /**
     * All ten arguments are positional, so they only mean the right thing while ChatToolBar's
     * parameter order stays as it is. Reordering parameters of matching types would swap values
     * silently.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ChatToolBar(null, null, "Jordan Sample", "photoUrl", "VR Specialist @ Example Corp", 2, MaterialTheme.colors.primary, false, false, false)
    }
}
