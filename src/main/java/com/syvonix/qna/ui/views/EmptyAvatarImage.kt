/*
 * Keeps the empty-avatar drawable as a ready composable lambda, without a content description, to
 * pass where image content is expected.
 */
package com.syvonix.qna.ui.views

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.syvonix.qna.R

internal object EmptyAvatarImage {
    val content: @Composable () -> Unit = {
        Image(
            painter = painterResource(
                id = R.drawable.ic_empty_avatar
            ), contentDescription = null
        )
    }
}
