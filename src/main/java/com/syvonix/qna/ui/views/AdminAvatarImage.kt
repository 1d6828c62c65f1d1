/*
 * Keeps the admin avatar drawable as a ready composable lambda, with no content description, to
 * pass where image content is expected.
 */
package com.syvonix.qna.ui.views

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.syvonix.qna.R

internal object AdminAvatarImage {
    val content: @Composable () -> Unit = {
        Image(
            painter = painterResource(
                id = R.drawable.ic_admin_avater
            ), contentDescription = null
        )
    }
}
