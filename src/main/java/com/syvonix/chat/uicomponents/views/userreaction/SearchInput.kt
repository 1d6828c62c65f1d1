/*
 * A search field for a Compose list that shrinks and fades as the list scrolls down and grows back
 * as it scrolls up. It reports every edit to the caller and ties focus to the soft keyboard.
 * keyboardAsState watches layout passes of the hosting view to tell whether the keyboard is open,
 * and SearchInput clears focus when it closes. On first composition the field requests focus, and
 * gaining focus asks the input method to show the keyboard. Default icon and label composables
 * fill the decoration slots, and their text sizes cancel the system font scale.
 */
package com.syvonix.chat.uicomponents.views.userreaction

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvonix.chat.R
import com.syvonix.chat.ui.theme.ChatTheme
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.chat.util.isScrollingUp
import com.syvonix.common_resources.colors.brushColor
import com.syvonix.common_resources.colors.grey300
import com.syvonix.common_resources.colors.grey800
import com.syvonix.common_resources.fonts.laNordFamily

/**
 * Compares the visible window frame with the root view height on every global layout pass. For
 * example, with a 2000 px root and a frame bottom of 1200, the 800 px gap exceeds 300 (15%), so
 * the result is Opened; a 100 px gap gives Closed. The listener belongs to the current view and is
 * removed on dispose, so a replaced view keeps no stale listener.
 */
@Composable
fun keyboardAsState(): State<Keyboard> {
    // Remembered across recompositions, and Closed until the first layout pass sets it.
    val keyboardState = remember { mutableStateOf<Keyboard>(Keyboard.Closed) }
    val view = LocalView.current
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height

            // Use 15% screen height as the threshold
            val keypadHeight = screenHeight - rect.bottom

            keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                Keyboard.Opened
            } else {
                Keyboard.Closed
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }

    return keyboardState
}

/**
 * The text is held here and only mirrored to the caller through onValueChange, so the caller
 * cannot set or reset it from outside.
 */
@Composable
fun SearchInput(
    onValueChange: (String) -> Unit,
    listState: LazyListState,
    leadingIcon: @Composable (RowScope.() -> Unit) = { DefaultSearchLeadingIcon() },
    trailingIcon: Int? = R.drawable.ic_clear_search_x_button,
    isEnabled: Boolean = true,
    label: @Composable () -> Unit = { DefaultSearchLabel() },
) {
    val context = LocalContext.current
    val view = LocalView.current
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboard by keyboardAsState()
    var textFieldValue by remember { mutableStateOf("") }

    val defaultTextFieldMaxSize = 40f
    // Height in dp, kept between 0 and 40; it also sets the alpha below.
    var inputFieldCurrentSize by remember { mutableStateOf(defaultTextFieldMaxSize) }

    // Runs on every recomposition. While a scroll is in progress, the height moves 0.5 dp per
    // recomposition toward 40 when isScrollingUp is true, or toward 0 otherwise. Once scrolling
    // stops, it snaps to that end. For example, at 20 dp mid-scroll upward the next pass gives
    // 20.5, and when the scroll ends it jumps to 40.
    if (listState.isScrollingUp()) {
        if (inputFieldCurrentSize < defaultTextFieldMaxSize) {
            if (listState.isScrollInProgress) {
                inputFieldCurrentSize += 0.5f
            } else {
                inputFieldCurrentSize = defaultTextFieldMaxSize
            }
        }
    } else {
        if (inputFieldCurrentSize > 0) {
            if (listState.isScrollInProgress) {
                inputFieldCurrentSize -= 0.5f
            } else {
                inputFieldCurrentSize = 0f
            }
        }
    }
    // The alpha target is the height fraction, so 20 dp gives 0.5 opacity, animated rather than
    // stepped.
    val animatedHeight = animateFloatAsState(targetValue = inputFieldCurrentSize/defaultTextFieldMaxSize)

    // SHOW_IMPLICIT asks the input method to show the keyboard for this view.
    fun showKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    // The padding comes before height, so the fixed height applies inside the padding. Even at 0
    // dp, the surface still takes its 16 dp of vertical padding.
    Surface(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .padding(start = mainPadding, top = 8.dp, end = mainPadding, bottom = 8.dp)
            .fillMaxWidth()
            .alpha(animatedHeight.value)
            .height(inputFieldCurrentSize.dp),
        color = Color.Transparent,
    ) {
        // The local text is updated before the caller is notified, so the decoration box sees the
        // new value on the next recomposition.
        BasicTextField(
            value = textFieldValue,
            onValueChange = {
                textFieldValue = it
                onValueChange(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(grey300)
                .padding(10.dp)
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // Every focus gain asks for the keyboard, covering both the initial
                    // requestFocus and later taps.
                    if (it.isFocused) {
                        showKeyboard(context, view)
                    }
                },
            enabled = isEnabled,
            readOnly = false,
            textStyle = TextStyle(
                color = grey800,
                fontSize = scaledSp(16),
                fontWeight = FontWeight.Normal,
                fontFamily = laNordFamily,
                lineHeight = 24.sp
            ),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(brushColor),
            decorationBox = { innerTextField ->
                Row {
                    leadingIcon()
                    Box(
                        Modifier.weight(1f),
                    ) {
                        // The label acts as a placeholder only while the text is empty, drawn
                        // under the inner field in the same Box.
                        if (textFieldValue.isEmpty()) label()
                        innerTextField()
                    }

                    // The clear button shows only when there is text and an icon id. Clicking it
                    // empties the text, reports "" to the caller and drops focus.
                    if (textFieldValue.isNotEmpty() && trailingIcon != null) {
                        DefaultSearchTrailingIcon(trailingIcon, onClick = {
                            textFieldValue = ""
                            onValueChange("")
                            focusManager.clearFocus()
                        })
                    }
                }
            },
        )
    }

    // Restarts whenever the keyboard state changes. On Closed, focus is cleared, so the next tap
    // refocuses the field and onFocusChanged asks for the keyboard again. Opened does nothing.
    LaunchedEffect(keyboard) {
        when (keyboard) {
            Keyboard.Opened -> {

            }
            Keyboard.Closed -> {
                focusManager.clearFocus()
            }
        }
    }

    // The Unit key runs this once when SearchInput enters composition. Focusing here also triggers
    // the keyboard request through onFocusChanged.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

@Composable
fun DefaultSearchLeadingIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_search),
        contentDescription = null,
        tint = MaterialTheme.colors.secondaryVariant
    )
}

/**
 * res is a drawable resource id. Because padding comes before clickable, the 4 dp ring around the
 * icon is not part of the click area.
 */
@Composable
fun DefaultSearchTrailingIcon(res: Int, onClick: () -> Unit) {
    Icon(
        painter = painterResource(id = res),
        contentDescription = null,
        modifier = Modifier
            .padding(4.dp)
            .clickable(onClick = onClick),
        tint = MaterialTheme.colors.primary
    )
}

/**
 * Uses the same font, size and line height as the input text, so the placeholder lines up with
 * typed text.
 */
@Composable
fun DefaultSearchLabel() {
    Text(
        text = stringResource(R.string.search),
        color = MaterialTheme.colors.secondaryVariant,
        style = TextStyle(
            fontSize = scaledSp(16),
            fontWeight = FontWeight.Normal,
            fontFamily = laNordFamily,
            lineHeight = 24.sp
        ),
    )
}

@Preview(showBackground = true)
@Composable
fun SearchPreview() {
    ChatTheme {
        // A fresh LazyListState, with no scroll in progress.
        SearchInput(onValueChange = {}, listState = LazyListState())
    }
}

// Font size that ignores the system font scale
@Composable
private fun scaledSp(value: Int): TextUnit {
    // Dividing by fontScale cancels the user's setting. At fontScale 1.25, 16 becomes 12.8 sp,
    // which renders at the same pixel size as 16 sp at scale 1.
    val density = LocalDensity.current
    return (value / density.fontScale).sp
}
