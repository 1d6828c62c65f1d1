/*
 * Shows a full-screen error state: a top-padded, horizontally centered column stacks an icon, an
 * error message and a retry link, each taken from app resources and styled with the theme's error
 * color. Tapping the retry link calls the caller's onClick.
 */
package com.syvonix.qna.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R

/**
 * Holds no state of its own, so the caller decides what a retry does.
 */
@Composable
fun ErrorView(onClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(top = 45.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.ic_attention),
            contentDescription = null,
            modifier = Modifier.padding(bottom = 22.dp),
        )
        Text(
            text = stringResource(R.string.error_page_text),
            modifier = Modifier.padding(bottom = 10.dp),
            color = MaterialTheme.colors.error,
            style = MaterialTheme.typography.subtitle1
        )
        // IntrinsicSize.Max shrinks this column to its widest child, the retry text, so the
        // clickable area and the underline span only that text, not the screen.
        Column(
            Modifier
                .width(IntrinsicSize.Max)
                .clickable(onClick = onClick),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.try_again_text),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.subtitle2
            )
            // This 1 dp line under the text acts as the link's underline.
            Divider(
                Modifier
                    .height(1.dp)
                    .background(MaterialTheme.colors.error)
            )
        }
    }
}
