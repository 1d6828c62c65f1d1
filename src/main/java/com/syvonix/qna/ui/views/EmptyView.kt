/*
 * Shows an empty-state message: a title, then a subtitle line that ends in a tappable word
 * underlined by a thin rule. Tapping that word calls the lambda the caller passes in, and nothing
 * else here holds state.
 */
package com.syvonix.qna.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.qna.R

@Composable
fun EmptyView(askQuestionClick: () -> Unit) {
    // The column fills all the space its parent gives it and centres each child horizontally, so
    // the message sits near the top centre.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 45.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(bottom = 10.dp),
            text = stringResource(id = R.string.tab_empty_state_title),
            style = MaterialTheme.typography.subtitle1,
            color = MaterialTheme.colors.error
        )
        Row {
            // A space is added after the subtitle because it and the tappable word are separate
            // Text composables in the Row, and without it they would touch.
            Text(
                text = "${stringResource(id = R.string.tab_empty_state_subtitle)} ",
                style = MaterialTheme.typography.body2,
                color = MaterialTheme.colors.error
            )
            // IntrinsicSize.Max sizes this column to its widest child, the word, so the full-width
            // Divider below spans only that word.
            Column(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .clickable { askQuestionClick() }
            ) {
                Text(
                    text = stringResource(id = R.string.ask_one),
                    style = MaterialTheme.typography.body2,
                    color = MaterialTheme.colors.error
                )
                // This 1dp line under the word acts as the underline of the tappable word.
                Divider(
                    modifier = Modifier
                        .height(1.dp)
                        .background(MaterialTheme.colors.error)
                )
            }
        }
    }
}
