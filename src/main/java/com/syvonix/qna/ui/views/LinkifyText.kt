/*
 * Builds annotated text in which each web-address match becomes a tappable URL link, then shows it
 * as a single Text.
 */
package com.syvonix.qna.ui.views

import android.util.Patterns
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink

/** Text whose web addresses show in [linkTextColor] and open in the browser when tapped. */
@Composable
fun LinkifyText(text: String, modifier: Modifier, textStyle: TextStyle, textColor: Color, linkTextColor: Color) {
    // Rebuilt only when the text or the link colour changes, not on every recomposition.
    val annotated = remember(text, linkTextColor) {
        buildAnnotatedString {
            var last = 0
            val matcher = Patterns.WEB_URL.matcher(text)
            // Each pass appends the plain text since the previous match, then the match as a link;
            // the final append adds the tail after the last match, or the whole text when nothing
            // matched.
            while (matcher.find()) {
                append(text.substring(last, matcher.start()))
                val url = matcher.group()
                val target = if (url.contains("://")) url else "https://$url"
                withLink(LinkAnnotation.Url(target, TextLinkStyles(SpanStyle(color = linkTextColor, textDecoration = TextDecoration.Underline)))) {
                    append(url)
                }
                last = matcher.end()
            }
            append(text.substring(last))
        }
    }
    Text(text = annotated, modifier = modifier, style = textStyle, color = textColor)
}
