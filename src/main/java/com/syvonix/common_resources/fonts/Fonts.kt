/*
 * Wraps the single regular font resource in a Compose FontFamily, which the Q&A typography uses as
 * its default.
 */
package com.syvonix.common_resources.fonts

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.syvonix.common_resources.R

val laNordFamily = FontFamily(Font(R.font.la_nord_regular))
