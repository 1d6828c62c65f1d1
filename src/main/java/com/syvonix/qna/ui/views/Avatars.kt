/*
 * Draws 40 dp round avatars. Each public avatar function passes its image content to CircleAvatar,
 * which clips it to a circle, fills it with the theme's onSurface colour and centres it.
 * UserCircleAvatar loads a photo from a URL through Coil and shows it only once loading succeeds.
 */
package com.syvonix.qna.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R
import com.google.accompanist.coil.rememberCoilPainter
import com.google.accompanist.imageloading.ImageLoadState

@Composable
fun UserCircleAvatar(photoUrl: String) {
    CircleAvatar {
        // The painter is remembered across recompositions, and its load state drives
        // recomposition, so the branch below is re-evaluated as loading progresses; any state
        // other than Success, including an error, keeps the placeholder.
        val painter = rememberCoilPainter(
            photoUrl,
            fadeIn = true
        )
        // Show the empty avatar until the photo has loaded successfully
        if (painter.loadState is ImageLoadState.Success) {
            Image(
                painter = painter,
                contentDescription = null
            )
        } else {
            Image(
                painter = painterResource(
                    id = R.drawable.ic_empty_avatar
                ), contentDescription = null
            )
        }
    }
}

@Composable
fun EmptyCircleAvatar() {
    CircleAvatar(content = EmptyAvatarImage.content)

}

@Composable
fun ModeratorCircleAvatar() {
    CircleAvatar(content = AdminAvatarImage.content)
}

@Composable
fun CircleAvatar(content: @Composable () -> Unit) {
    // Clip comes before background so the fill is painted inside the circle rather than as a
    // square behind it.
    Box(
        modifier = Modifier
            .width(40.dp)
            .height(40.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colors.onSurface),
        contentAlignment = Alignment.Center
    ) {
        content.invoke()
    }

}
