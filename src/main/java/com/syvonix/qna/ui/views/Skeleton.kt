/*
 * Draws a pulsing placeholder for a question while real content is not yet shown.
 * QuestionSkeletonAnimation runs one infinite color transition and hands the current color to its
 * content lambda, inside a scrollable column padded horizontally by mainPadding. QuestionSkeleton
 * uses that color for a circle, two short bars beside it, three full-width bars, a quarter-width
 * bar and a 1 dp divider. SkeletonCircleItem and SkeletonColumnItem are the shape primitives, each
 * a colored Spacer inside a shaped Surface. Callers pass the same color to every shape so they
 * pulse in step.
 */
package com.syvonix.qna.ui.views

import android.content.res.Resources
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syvonix.qna.theme.mainPadding

@Composable
fun QuestionSkeletonAnimation(content: @Composable (color: Color) -> Unit) {
    val infiniteTransition = rememberInfiniteTransition()
    // The color moves from onPrimary to onSurface over 1000 ms at a linear rate, then reverses, so
    // one full pulse takes 2 s. Reading it through the delegate recomposes the content on each
    // frame.
    val color by infiniteTransition.animateColor(
        initialValue = MaterialTheme.colors.onPrimary,
        targetValue = MaterialTheme.colors.onSurface,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        )
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(
                start = mainPadding,
                end = mainPadding
            )
    ) {
        // Several QuestionSkeleton calls placed inside this lambda all get the same value, so
        // every placeholder on screen shares one phase.
        content(color)
    }
}

@Composable
fun QuestionSkeleton(colorAnimation: Color) {
    // This is the pixel width of the whole display, not of this composable's bounds, and remember
    // keeps the first reading.
    val screenWidth = remember { Resources.getSystem().displayMetrics.widthPixels }
    // This uses the current density. For example, 1080 px at density 2.625 gives about 411 dp, so
    // the quarter and half bars below are about 103 dp and 206 dp wide.
    val screenWidthDp = with(LocalDensity.current) { screenWidth.toDp() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
        ) {
            SkeletonCircleItem(
                color = colorAnimation
            )
            // CenterVertically centers the two short bars against the 40 dp circle, even though
            // the Row itself aligns its children to the top.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .align(Alignment.CenterVertically)
            ) {
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidthDp / 4)
                        .padding(bottom = 8.dp),
                    color = colorAnimation
                )
                SkeletonColumnItem(
                    modifier = Modifier.width(screenWidthDp / 2),
                    color = colorAnimation
                )
            }
        }
        // The three full-width bars are 11 dp apart, and the last one leaves 16 dp before the
        // closing quarter-width bar.
        SkeletonColumnItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 11.dp),
            color = colorAnimation
        )
        SkeletonColumnItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 11.dp),
            color = colorAnimation
        )
        SkeletonColumnItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            color = colorAnimation

        )
        SkeletonColumnItem(
            modifier = Modifier
                .width(screenWidthDp / 4)
                .padding(bottom = 16.dp),
            color = colorAnimation
        )
        // This 1 dp line uses the fixed onSurface color, not the animated one, so stacked
        // skeletons read as separate items.
        Spacer(
            modifier = Modifier.fillMaxWidth()
                .height(1.dp)
                .background(MaterialTheme.colors.onSurface)
        )
    }
}

/**
 * The radius value is used as both width and height, so the default 40.dp gives a circle 40 dp
 * across.
 */
@Composable
fun SkeletonCircleItem(
    modifier: Modifier = Modifier,
    radius: Dp = 40.dp,
    color: Color,
) {
    Surface(
        modifier = modifier,
        shape = CircleShape
    ) {
        Spacer(
            modifier = Modifier
                .width(radius)
                .height(radius)
                .background(color)
        )
    }
}

/**
 * The bar has a fixed 10 dp height, and its width comes only from the caller's modifier.
 */
@Composable
fun SkeletonColumnItem(
    modifier: Modifier = Modifier,
    color: Color,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp)
    ) {
        // The Spacer carries the animated color, while the Surface's 20 dp corner shape rounds the
        // ends fully, because 20 dp is more than half of the 10 dp height.
        Spacer(
            modifier = Modifier
                .height(10.dp)
                .background(color)
        )
    }
}
