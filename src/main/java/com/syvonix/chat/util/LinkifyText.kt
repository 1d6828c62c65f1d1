package com.syvonix.chat.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink

private val linkPattern = Regex("""(https?://|www\.)[^\s]+""")

// Text whose web addresses are shown in linkColor and open in the browser when clicked
@Composable
fun LinkifyText(text: String, modifier: Modifier = Modifier, style: TextStyle, color: Color, linkColor: Color) {
    val annotated = remember(text, linkColor) {
        buildAnnotatedString {
            var last = 0
            linkPattern.findAll(text).forEach { match ->
                append(text.substring(last, match.range.first))
                val url = if (match.value.startsWith("www.")) "https://${match.value}" else match.value
                withLink(LinkAnnotation.Url(url, TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)))) {
                    append(match.value)
                }
                last = match.range.last + 1
            }
            append(text.substring(last))
        }
    }
    Text(text = annotated, modifier = modifier, style = style, color = color)
}

// True while the list moves towards its start (or rests), false while it moves towards its end
@Composable
fun LazyListState.isScrollingUp(): Boolean {
    var previousIndex by remember(this) { mutableIntStateOf(firstVisibleItemIndex) }
    var previousOffset by remember(this) { mutableIntStateOf(firstVisibleItemScrollOffset) }
    return remember(this) {
        derivedStateOf {
            val up = if (previousIndex != firstVisibleItemIndex) {
                previousIndex > firstVisibleItemIndex
            } else {
                previousOffset >= firstVisibleItemScrollOffset
            }
            previousIndex = firstVisibleItemIndex
            previousOffset = firstVisibleItemScrollOffset
            up
        }
    }.value
}
