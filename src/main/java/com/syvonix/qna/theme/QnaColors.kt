/*
 * Turns the host's palette of hex strings into Compose colors. Each field falls back to its own
 * default when its string does not parse.
 */
package com.syvonix.qna.theme

import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parcelize

/** The host's palette as hex strings ("" when not given); it travels in fragment arguments. */
@Parcelize
data class QnaColors(
    val primaryColor: String,
    val baseTextColor: String,
    val lightPrimaryColor: String
) : Parcelable

/**
 * The parsed form that the screens draw with, produced by toUiModel.
 */
data class QnaColorsUiModel(
    val mainColor: Color,
    val mainColorLighten: Color,
    val buttonTextColor: Color
)

/**
 * parseColor throws on "" or on an unknown format, and runCatching turns that into the default.
 * For example, "#FF0000" gives red and "" gives the default.
 */
private fun parse(hex: String, default: Color) =
    runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrDefault(default)

fun QnaColors.toUiModel(): QnaColorsUiModel {
    // main is parsed first because the light color falls back to main at 50% alpha. With
    // primaryColor "" and lightPrimaryColor "", the result is 0xFF2F54EB and a half-transparent
    // copy of it.
    val main = parse(primaryColor, Color(0xFF2F54EB))
    return QnaColorsUiModel(
        mainColor = main,
        mainColorLighten = parse(lightPrimaryColor, main.copy(alpha = 0.5f)),
        buttonTextColor = parse(baseTextColor, Color.White)
    )
}
