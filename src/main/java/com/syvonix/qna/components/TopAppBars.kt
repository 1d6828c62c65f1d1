/*
 * Provides two Compose top app bars that each show a navigation icon. The first passes a
 * caller-supplied title slot and click callback to TopAppBar's built-in title and navigation
 * slots. The second draws its own layout, centring a plain string title and sending icon taps to
 * the given activity's back handling.
 */
package com.syvonix.qna.components

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R

/**
 * Elevation arrives as a plain Int and becomes dp, so 4 gives a 4.dp shadow. With the default
 * callback, taps on the icon do nothing.
 */
@Composable
fun TopAppBarNavigationStartTitle(
    navigationIcon: Int,
    onNavIconPressed: () -> Unit = {},
    title: @Composable () -> Unit,
    backgroundColor: Color,
    elevation: Int,
) {
    TopAppBar(
        title = title,
        navigationIcon = {
            IconButton(onClick = { onNavIconPressed() }) {
                // The back_button string is the icon's content description for accessibility
                // services, whatever drawable is passed.
                Icon(
                    painterResource(navigationIcon),
                    stringResource(R.string.back_button)
                )
            }
        },
        backgroundColor = backgroundColor,
        contentColor = MaterialTheme.colors.primary,
        elevation = elevation.dp
    )
}

/**
 * Leaving activity null makes the icon tap a no-op through the safe call.
 */
@Composable
fun TopAppBarNavigationCenterTitle(
    activity: AppCompatActivity? = null,
    elevation: Int,
    backgroundColor: Color,
    navigationIcon: Int,
    title: String,
) {
    TopAppBar(backgroundColor = backgroundColor,
        elevation = elevation.dp,
        content = {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                IconButton(
                    onClick = { activity?.onBackPressed() },
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Icon(
                        painterResource(navigationIcon),
                        stringResource(R.string.back_button)
                    )
                }

                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = MaterialTheme.colors.primary,
                    style = MaterialTheme.typography.h5
                )
            }
        })
}
