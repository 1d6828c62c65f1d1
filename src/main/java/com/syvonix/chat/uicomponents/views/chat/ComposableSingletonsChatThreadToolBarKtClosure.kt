/*
 * Draws the back arrow from R.drawable.ic_back tinted grey800.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.syvonix.chat.R
import com.syvonix.common_resources.colors.grey800

internal val ComposableSingletonsChatThreadToolBarKtClosure: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back),
        tint = grey800,
        contentDescription = null
    )
}
