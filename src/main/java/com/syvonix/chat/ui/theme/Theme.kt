/*
 * The chat's Material themes, built from one typography in the laNord family and two color sets,
 * light and dark. A private helper pairs a color set with that typography in MaterialTheme.
 * ChannelsTheme and ChatTheme are always light, and ChatTheme changes only the background.
 * SessionChatTheme picks dark or light from its flag.
 */
package com.syvonix.chat.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvonix.common_resources.colors.grey300
import com.syvonix.common_resources.colors.grey400
import com.syvonix.common_resources.colors.grey500
import com.syvonix.common_resources.colors.grey700
import com.syvonix.common_resources.colors.greyBlack
import com.syvonix.common_resources.colors.offWhite200
import com.syvonix.common_resources.fonts.laNordFamily

// Horizontal and vertical padding shared by the chat rows, bubbles and sheets
val mainPadding = 16.dp

/**
 * Seven styles are overridden. The others keep Material's defaults, but all of them use
 * laNordFamily as defaultFontFamily.
 */
private val chatTypography = Typography(
    defaultFontFamily = laNordFamily,
    h4 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
    h5 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
    h6 = TextStyle(fontSize = 16.sp, lineHeight = 22.sp),
    subtitle1 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
    subtitle2 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
    body1 = TextStyle(fontSize = 16.sp, lineHeight = 22.sp),
    body2 = TextStyle(fontSize = 12.sp),
)

/**
 * Colors not named here, such as surface and error, keep lightColors' defaults.
 */
private val lightChatColors = lightColors(
    primary = greyBlack, primaryVariant = greyBlack, secondary = grey700, secondaryVariant = grey500,
    background = Color.White, onPrimary = Color.White, onBackground = Color(0xFFE3F4E8), onSurface = grey700,
)

/**
 * Colors not named here keep darkColors' defaults, so isLight is false under this set.
 */
private val darkChatColors = darkColors(
    primary = Color.White, primaryVariant = Color.White, secondary = grey400, secondaryVariant = grey500,
    background = greyBlack, onPrimary = greyBlack, onBackground = grey700, onSurface = grey300,
)

@Composable
private fun ChatMaterialTheme(colors: Colors, content: @Composable () -> Unit) =
    MaterialTheme(colors = colors, typography = chatTypography, content = content)

@Composable
fun ChannelsTheme(content: @Composable () -> Unit) = ChatMaterialTheme(lightChatColors, content)

// The 1:1 chat sits on an off-white background so the white member bubbles stand out
@Composable
fun ChatTheme(content: @Composable () -> Unit) =
    ChatMaterialTheme(lightChatColors.copy(background = offWhite200), content)

/**
 * The default reads the system setting at composition, so the theme switches when the setting
 * changes.
 */
@Composable
fun SessionChatTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) =
    ChatMaterialTheme(if (darkTheme) darkChatColors else lightChatColors, content)
