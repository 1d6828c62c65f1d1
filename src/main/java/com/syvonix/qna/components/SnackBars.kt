/*
 * Builds Compose snackbar hosts for the question screen. Each wrapper clips a padded, rounded box
 * around a SnackbarHost and renders a Snackbar whose background marks the case: red500 for a send
 * error, green100 for a post success, grey700 for a send success. A snackbar appears only when
 * some caller runs showSnackbar on that same host state, as the example does from a coroutine. The
 * internal View composables take the same state and callbacks. Their clickable parts dismiss the
 * current snackbar through the state, then report it through the dismissal callback.
 */
package com.syvonix.qna.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syvonix.common_resources.colors.green100
import com.syvonix.common_resources.colors.grey700
import com.syvonix.common_resources.colors.red500
import com.syvonix.qna.R
import kotlinx.coroutines.launch

@Composable
fun SnackBarScreenExample() {
    // remember keeps one host state across recompositions; creating a new one on each
    // recomposition would drop the snackbar the button queued.
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar is dismissed or times out, so it must run in a
    // coroutine; this scope is cancelled when the composable leaves the composition.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {

        // A second tap while a snackbar is showing waits in the host state's queue instead of
        // replacing the current one.
        Button(onClick = {
                scope.launch { snackbarHostState.showSnackbar(message = "Hello", actionLabel = "Dismiss") }
            }) {
            Text("Say Hello")
        }

        // The host shares snackbarHostState with the button, which is how the launched message
        // reaches it; BottomCenter plus 24.dp padding places it above the screen's bottom edge.
        SnackbarHostComponent (
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(24.dp),
            snackbarHostState = snackbarHostState,
            onClick = {})
    }
}

@Composable
fun SnackbarHostComponent(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    onClick: () -> Unit
) {

    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier,
    ) {
        // The value returned by SnackbarMessageText becomes the content lambda; that call runs
        // each time this block composes for a shown snackbar.
        Snackbar(
            action = SnackbarDismissAction(snackbarHostState),
            backgroundColor = Color.Red,
            content = SnackbarMessageText(snackbarHostState)
        )
    }
}


@Composable
fun SendErrorSnackBarWrapper(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    onClick: () -> Unit,
    onDismissedErrorSnackbar: () -> Unit
) {
    Box(modifier = modifier
        .padding(start = 24.dp, top = 8.dp, end = 24.dp)
        .clip(shape = RoundedCornerShape(8.dp))) {
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = modifier,
        ) {
            // Only content is given, with no action slot, so any retry or close control has to
            // come from the content itself.
            Snackbar(
                backgroundColor = red500,
                content = SendErrorSnackBarContent(snackbarHostState, onClick, onDismissedErrorSnackbar)
            )
        }
    }
}

@Composable
internal fun SendErrorSnackBarView(state: SnackbarHostState, onClick: () -> Unit, onDismissedErrorSnackbar: () -> Unit) {
    Row(verticalAlignment = Alignment.Top) {
        // weight(1f) gives the text column all width left after the close icon, which keeps the
        // icon pinned at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(id = R.string.snackbar_send_question_error_message_line_1), color = Color.White, style = MaterialTheme.typography.body2)
            Row(verticalAlignment = Alignment.Top) {
                Text(text = stringResource(id = R.string.please), color = Color.White, style = MaterialTheme.typography.body2)
                // IntrinsicSize.Max sizes this column to its widest child, the try-again text, so
                // the full-width Divider below becomes an underline exactly as wide as that text.
                Column(modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .clickable {
                        // The retry callback runs before the dismiss, so the caller acts while
                        // this snackbar is still current.
                        onClick()
                        // With ?. this does nothing when no snackbar is showing; otherwise the
                        // suspended showSnackbar caller resumes with SnackbarResult.Dismissed.
                        state.currentSnackbarData?.dismiss()
                        // This callback runs even when nothing was current, so every tap notifies
                        // the caller.
                        onDismissedErrorSnackbar()
                    }) {
                    Text(text = stringResource(id = R.string.try_again_text) , color = Color.White, style = MaterialTheme.typography.body2)
                    Divider(modifier = Modifier
                        .height(1.dp)
                        .background(Color.White))
                }
            }
        }
        // The close icon calls dismiss before the callback, the same order as the retry link, so
        // both paths leave the host state empty before the caller reacts.
        Image(painter = painterResource(id = R.drawable.ic_close_x_white), contentDescription = stringResource(id = R.string.close_button), modifier = Modifier
            .padding(start = 10.dp, top = 3.dp)
            .align(Alignment.Top)
            .clickable {
                state.currentSnackbarData?.dismiss()
                onDismissedErrorSnackbar()
            })
    }
}

@Composable
fun PostSuccessSnackBarWrapper(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    onDismissedSnackbar: () -> Unit
) {

    Box( modifier = modifier
        .padding(start = 24.dp, top = 8.dp, end = 24.dp)
        .clip(shape = RoundedCornerShape(8.dp))) {
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = modifier
        )
        {
            Snackbar(
                backgroundColor = green100,
                content = PostSuccessSnackBarContent(snackbarHostState, onDismissedSnackbar)
            )
        }
    }
}

@Composable
internal fun PostSuccessSnackBarView(state: SnackbarHostState, onDismissedSnackbar: () -> Unit) {
    Row(verticalAlignment = Alignment.Top) {
        // The message column is weighted so that long text wraps before it can push the close icon
        // off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(id = R.string.snackbar_post_question_success_message), color = Color.White, style = MaterialTheme.typography.body2)
        }
        Image(painter = painterResource(id = R.drawable.ic_close_x_white), contentDescription = stringResource(id = R.string.close_button), modifier = Modifier
            .padding(start = 10.dp, top = 3.dp)
            .align(Alignment.Top)
            .clickable {
                state.currentSnackbarData?.dismiss()
                onDismissedSnackbar()
            })
    }
}

@Composable
fun SendSuccessSnackBarWrapper(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    onDismissedSnackbar: () -> Unit
) {
    // Unlike the other two wrappers, this one pads the bottom by 32.dp instead of the top by 8.dp.
    Box (modifier = modifier
        .padding(start = 24.dp, end = 24.dp, bottom = 32.dp)
        .clip(shape = RoundedCornerShape(8.dp))) {
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = modifier,
        ) {
            Snackbar(
                backgroundColor = grey700,
                content = SendSuccessSnackBarContent(snackbarHostState, onDismissedSnackbar)
            )
        }
    }
}

@Composable
internal fun SendSuccessSnackBarView(state: SnackbarHostState, onDismissedSnackbar: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Here the success icon itself is the dismiss target; the row has no separate close
        // button.
        Image(painter = painterResource(id = R.drawable.ic_question_send_successfully),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 18.dp)
                .clickable {
                    state.currentSnackbarData?.dismiss()
                    onDismissedSnackbar()
                })
        Text(text = stringResource(id = R.string.snackbar_send_question_success_message), color = Color.White, style = MaterialTheme.typography.body2)
    }
}
