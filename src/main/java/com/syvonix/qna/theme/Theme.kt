/*
 * Sets up the Material theme of the Q&A screens. It uses a light palette whose slots take the
 * roles noted above it, and a typography that uses the shared font family with fixed sizes and
 * weights. QnaTheme applies both to its content, and QnaSubmitQuestionScreenTheme is the same
 * theme under a second name.
 */
package com.syvonix.qna.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvonix.common_resources.colors.grey300
import com.syvonix.common_resources.colors.grey500
import com.syvonix.common_resources.colors.grey700
import com.syvonix.common_resources.colors.greyBlack
import com.syvonix.common_resources.colors.offWhite200
import com.syvonix.common_resources.colors.questionDividerColor
import com.syvonix.common_resources.fonts.laNordFamily

/** Start and end padding of the Q&A screens' content. */
val mainPadding = 24.dp

// primary: text; secondary: secondary text; surface: dividers; onSurface/onPrimary: the skeleton's two
// shades and the avatar's ground; error: the empty and error states' text.
private val qnaColorPalette = lightColors(
    primary = greyBlack,
    secondary = grey500,
    secondaryVariant = grey700,
    background = Color.White,
    surface = questionDividerColor,
    onSurface = grey300,
    onPrimary = offWhite200,
    error = grey700
)

/**
 * Every style takes laNordFamily through defaultFontFamily. Styles not listed, such as body1, keep
 * Material's default size and weight.
 */
private val qnaTypography = Typography(
    defaultFontFamily = laNordFamily,
    h4 = TextStyle(fontWeight = FontWeight.Bold, fontSize = 14.sp),
    h5 = TextStyle(fontWeight = FontWeight.Bold, fontSize = 18.sp),
    h6 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp),
    subtitle1 = TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp),
    subtitle2 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp),
    body2 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp),
    caption = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp),
    overline = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp, letterSpacing = 0.sp)
)

@Composable
fun QnaTheme(content: @Composable () -> Unit) {
    // Colors and typography replace the Material defaults for the content; shapes keep the values
    // from the surrounding theme.
    MaterialTheme(colors = qnaColorPalette, typography = qnaTypography, content = content)
}

/**
 * Delegates to QnaTheme, so any change to QnaTheme also reaches screens that use this name.
 */
@Composable
fun QnaSubmitQuestionScreenTheme(content: @Composable () -> Unit) = QnaTheme(content)
