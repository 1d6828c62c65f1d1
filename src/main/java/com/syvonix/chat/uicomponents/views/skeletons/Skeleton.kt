/*
 * Draws grey placeholder shapes for loading screens in Compose. SkeletonColorAnimation runs one
 * pulsing color and passes it to its content, and each layout (channel, attendee, chat message,
 * reply and thread) paints circles and rounded bars in that color. Every layout is built from
 * SkeletonCircleItem and SkeletonColumnItem. Bar widths are fractions of the device's full display
 * width in dp, not of the parent's width. Previews pass a fixed light grey in place of the
 * animation.
 */
package com.syvonix.chat.uicomponents.views.skeletons

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.common_resources.colors.grey300
import com.syvonix.common_resources.colors.grey400

/**
 * Fades from grey300 to grey400 over 1000 ms with linear easing, then back again because of
 * RepeatMode.Reverse, so one full pulse takes 2000 ms. The current color is handed to content, and
 * every skeleton drawn inside shares the same phase. The wrapping Column adds only horizontal
 * mainPadding, so skeletons called in content stack vertically.
 */
@Composable
fun SkeletonColorAnimation(content: @Composable (Color) -> Unit) {
    // The transition is remembered, so it keeps running across recompositions and only stops when
    // this composable leaves composition.
    val infiniteTransition = rememberInfiniteTransition()
    // Reading the delegated value subscribes this scope to the animation, so content is recomposed
    // with a new color on each frame.
    val colorAnimation by infiniteTransition.animateColor(
        initialValue = grey300,
        targetValue = grey400,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                delayMillis = 0,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Reverse
        )
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = mainPadding,
                end = mainPadding,
                top = 0.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Content runs inside the Column's scope, so several skeleton calls here are laid out top
        // to bottom.
        content(colorAnimation)
    }
}

/**
 * Shows one channel row: a 60 dp circle, a bar a quarter of the screen wide over a bar half as
 * wide, then a 1 dp divider.
 */
@Composable
fun ChannelSkeleton(colorAnimation: Color) {
    // Resources.getSystem() gives the system display metrics, not those of this window. remember
    // without keys keeps the first width read for as long as this composable stays in composition.
    val screenWidthPx = remember { android.content.res.Resources.getSystem().displayMetrics.widthPixels }
    // Dividing pixels by density gives dp. For example, 1080 px at density 2.625 gives about 411
    // dp, so a quarter bar is about 103 dp and a half bar about 206 dp.
    val screenWidth = with(LocalDensity.current) { screenWidthPx.toDp() }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SkeletonCircleItem(
                color = colorAnimation
            )
            // A 3 dp top offset lines the first bar up a little below the circle's top edge.
            Column(modifier = Modifier
                .padding(top = 3.dp, start = 12.dp)
                .align(Alignment.Top)) {
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 4)
                        .padding(bottom = 4.dp),
                    height = 16.dp,
                    color = colorAnimation
                )
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 2),
                    height = 12.dp,
                    color = colorAnimation
                )
            }
        }
        // The divider uses the fixed grey300 rather than the animated color, so it does not pulse.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(grey300))
    }
}

/**
 * Same shapes as ChannelSkeleton, but the two bars are centered vertically against the circle
 * instead of being aligned to its top.
 */
@Composable
fun AttendeeSkeleton(colorAnimation: Color) {
    val screenWidthPx = remember { android.content.res.Resources.getSystem().displayMetrics.widthPixels }
    val screenWidth = with(LocalDensity.current) { screenWidthPx.toDp() }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SkeletonCircleItem(
                color = colorAnimation
            )
            Column(modifier = Modifier
                .padding(start = 12.dp)
                .align(Alignment.CenterVertically)) {
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 4)
                        .padding(bottom = 4.dp),
                    height = 16.dp,
                    color = colorAnimation
                )
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 2),
                    height = 12.dp,
                    color = colorAnimation
                )
            }
        }
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(grey300))
    }
}

/**
 * Shows one chat message: a 41 dp avatar with two name bars, two message lines, and a response row
 * with a bar on the left and a small circle and bar on the right.
 */
@Composable
fun SessionChatMessageSkeleton(colorAnimation: Color) {
    val screenWidthPx = remember { android.content.res.Resources.getSystem().displayMetrics.widthPixels }
    val screenWidth = with(LocalDensity.current) { screenWidthPx.toDp() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 16.dp)
    ) {
        // Avatar & Name
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SkeletonCircleItem(
                radius = 41.dp,
                color = colorAnimation
            )
            Column(
                modifier = Modifier
                    .padding(start = 6.dp, top = 2.dp)
                    .align(Alignment.Top)
            ) {
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 3)
                        .padding(bottom = 7.dp),
                    height = 14.dp,
                    color = colorAnimation
                )
                // Dividing dp by a float gives fractional widths. On a 411 dp screen this bar is
                // about 179 dp, and the bar above it (a third) is about 137 dp.
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 2.3f),
                    height = 14.dp,
                    color = colorAnimation
                )
            }
        }
        // Message
        SkeletonColumnItem(
            modifier = Modifier
                .padding(top = 11.dp)
                .width(screenWidth),
            height = 11.dp,
            color = colorAnimation
        )
        // Modifier.width gives way to incoming constraints, so a full-screen width is held to the
        // width the padded parent column allows.
        SkeletonColumnItem(
            modifier = Modifier
                .padding(top = 6.dp)
                .width(screenWidth),
            height = 11.dp,
            color = colorAnimation
        )
        // Response
        Row(
            modifier = Modifier
                .padding(top = 19.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SkeletonColumnItem(
                modifier = Modifier
                    .width(screenWidth / 2.5f),
                height = 14.dp,
                color = colorAnimation
            )
            // The weighted spacer takes whatever width remains after the fixed items, which pushes
            // the circle and the last bar to the row's end.
            Spacer(modifier = Modifier.weight(1f))
            // The radius value is used as both width and height, so 14 dp is the circle's full
            // diameter.
            SkeletonCircleItem(
                modifier = Modifier
                    .padding(end = 5.dp),
                radius = 14.dp,
                color = colorAnimation
            )
            SkeletonColumnItem(
                modifier = Modifier
                    .width(screenWidth / 7f),
                height = 14.dp,
                color = colorAnimation
            )
        }
    }
}

/**
 * Shows a message skeleton followed by a short label bar (one fifth of the screen) and two reply
 * skeletons.
 */
@Composable
fun SessionChatThreadSkeleton(colorAnimation: Color) {
    val screenWidthPx = remember { android.content.res.Resources.getSystem().displayMetrics.widthPixels }
    val screenWidth = with(LocalDensity.current) { screenWidthPx.toDp() }
    // This call and the Column below are emitted as siblings with no container of their own, so
    // the caller's layout decides how they are arranged. Inside SkeletonColorAnimation they stack.
    SessionChatMessageSkeleton(colorAnimation)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
    ) {
        SkeletonColumnItem(
            modifier = Modifier
                .padding(bottom = 7.dp)
                .width(screenWidth / 5),
            height = 14.dp,
            color = colorAnimation
        )
        // Each reply adds its own 20 dp start indent and 16 dp vertical padding, so the two
        // replies sit indented under the label.
        SessionChatReplyMessageSkeleton(colorAnimation)
        SessionChatReplyMessageSkeleton(colorAnimation)
    }
}

/**
 * Same structure as SessionChatMessageSkeleton, with a 20 dp start indent and narrower name bars.
 * On a 411 dp screen the divisors 3.3 and 2.6 give about 125 dp and 158 dp.
 */
@Composable
fun SessionChatReplyMessageSkeleton(colorAnimation: Color) {
    val screenWidthPx = remember { android.content.res.Resources.getSystem().displayMetrics.widthPixels }
    val screenWidth = with(LocalDensity.current) { screenWidthPx.toDp() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 16.dp, bottom = 16.dp)
    ) {
        // Avatar & Name
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SkeletonCircleItem(
                radius = 41.dp,
                color = colorAnimation
            )
            Column(
                modifier = Modifier
                    .padding(start = 6.dp, top = 2.dp)
                    .align(Alignment.Top)
            ) {
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 3.3f)
                        .padding(bottom = 7.dp),
                    height = 14.dp,
                    color = colorAnimation
                )
                SkeletonColumnItem(
                    modifier = Modifier
                        .width(screenWidth / 2.6f),
                    height = 14.dp,
                    color = colorAnimation
                )
            }
        }
        // Message
        SkeletonColumnItem(
            modifier = Modifier
                .padding(top = 11.dp)
                .width(screenWidth),
            height = 11.dp,
            color = colorAnimation
        )
        SkeletonColumnItem(
            modifier = Modifier
                .padding(top = 6.dp)
                .width(screenWidth),
            height = 11.dp,
            color = colorAnimation
        )
        // Response
        Row(
            modifier = Modifier
                .padding(top = 19.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SkeletonColumnItem(
                modifier = Modifier
                    .width(screenWidth / 2.5f),
                height = 14.dp,
                color = colorAnimation
            )
            Spacer(modifier = Modifier.weight(1f))
            SkeletonCircleItem(
                modifier = Modifier
                    .padding(end = 5.dp),
                radius = 14.dp,
                color = colorAnimation
            )
            SkeletonColumnItem(
                modifier = Modifier
                    .width(screenWidth / 7f),
                height = 14.dp,
                color = colorAnimation
            )
        }
    }
}

/**
 * CircleShape clips the content, so the square Spacer that is radius wide and radius high shows as
 * a circle of that diameter. The default gives a 60 dp circle.
 */
@Composable
fun SkeletonCircleItem(modifier: Modifier = Modifier, radius: Dp = 60.dp, color: Color) {
    // With no border and zero elevation, only the clipped fill is drawn. The Spacer covers the
    // Surface's own background entirely.
    Surface(
        modifier = modifier,
        shape = CircleShape,
        border = null,
        elevation = 0.dp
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
 * Draws a pill-shaped bar. Only the height is set here: the width comes from the caller's modifier
 * on the Surface, because the material Surface passes its minimum constraints down to its content.
 */
@Composable
fun SkeletonColumnItem(modifier: Modifier = Modifier, color: Color, height: Dp) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        border = null,
        elevation = 0.dp
    ) {
        Spacer(
            modifier = Modifier
                .height(height)
                .background(color)
        )
    }
}

/**
 * Previews pass a fixed Color.LightGray instead of the animated color, so they show a single still
 * frame inside the app theme.
 */
@Preview(showBackground = true)
@Composable
fun ChannelSkeletonPreview() {
    ChannelsTheme {
        ChannelSkeleton(colorAnimation = Color.LightGray)
    }
}

@Preview(showBackground = true)
@Composable
fun AttendeeSkeletonPreview() {
    ChannelsTheme {
        AttendeeSkeleton(colorAnimation = Color.LightGray)
    }
}

@Preview(showBackground = true)
@Composable
fun SessionChatMessageSkeletonPreview() {
    ChannelsTheme {
        SessionChatMessageSkeleton(colorAnimation = Color.LightGray)
    }
}

@Preview(showBackground = true)
@Composable
fun SessionChatReplyMessageSkeletonPreview() {
    ChannelsTheme {
        SessionChatReplyMessageSkeleton(colorAnimation = Color.LightGray)
    }
}

/**
 * Renders the thread skeleton's sibling layouts straight inside the theme, with no
 * SkeletonColorAnimation column around them.
 */
@Preview(showBackground = true)
@Composable
fun SessionChatThreadSkeletonPreview() {
    ChannelsTheme {
        SessionChatThreadSkeleton(colorAnimation = Color.LightGray)
    }
}
