/*
 * Keeps the message text in state remembered inside the field, so callers only observe it through
 * callbacks and cannot set it. canSend is recomputed on each recomposition from the enabled flag,
 * the photo upload and the text. One send lambda serves both the IME Send action and
 * SendingButton, so both follow the same rule and the same clearing steps.
 */
package com.syvonix.chat.uicomponents.views.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.syvonix.chat.R
import com.syvonix.chat.ui.theme.mainPadding
import com.syvonix.common_resources.colors.brushColor
import com.syvonix.common_resources.colors.offWhite200

/**
 * The message input of every chat screen. Focusing the field calls onClick, each edit goes to
 * onValueChanged, and a send (button or IME action) hands the text to onSendMessage and clears the field.
 */
@Composable
fun ChatTextField(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    isEnabled: Boolean,
    mainColor: Color,
    isPhotoLoading: Boolean = false,
    isSessionChat: Boolean = false,
    onSendMessage: (String) -> Unit = {},
    onValueChanged: (String) -> Unit = {},
) {
    // The text survives recomposition but resets to empty if the field leaves composition.
    var text by remember { mutableStateOf("") }
    // Blank text such as "   " cannot be sent, and neither can "hi" while a photo is still
    // loading.
    val canSend = isEnabled && !isPhotoLoading && text.isNotBlank()
    val send = {
        if (canSend) {
            // Surrounding whitespace is trimmed, so "  hi  " is sent as "hi".
            onSendMessage(text.trim())
            text = ""
            // Clearing text in code does not trigger BasicTextField's onValueChange, so the empty
            // value is reported here explicitly.
            onValueChanged(text)
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .padding(horizontal = mainPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .weight(1f)
                .clip(RoundedCornerShape(20.dp))
                .background(if (isSessionChat) offWhite200 else MaterialTheme.colors.onPrimary)
                .padding(horizontal = 12.dp, vertical = 10.dp)
        ) {
            // The Box stacks its children, so the hint is drawn under the field only while the
            // text is empty.
            if (text.isEmpty()) {
                Text(stringResource(R.string.typing_hint), color = MaterialTheme.colors.secondaryVariant, style = MaterialTheme.typography.body1)
            }
            // The caller's modifier is applied to the inner text field, not to the whole row.
            // onClick fires each time the field gains focus, not on every tap.
            BasicTextField(
                value = text,
                onValueChange = {
                    text = it
                    onValueChanged(it)
                },
                modifier = modifier
                    .fillMaxWidth()
                    .onFocusChanged { if (it.isFocused) onClick() },
                enabled = isEnabled,
                textStyle = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { send() }),
                cursorBrush = SolidColor(brushColor),
            )
        }
        // The button uses the same canSend and send as the IME action.
        SendingButton(canSend = canSend, colorButton = mainColor, onDetected = send)
    }
}

/**
 * A disabled button is drawn at 40% alpha and ignores clicks.
 */
@Composable
fun SendingButton(canSend: Boolean, colorButton: Color, onDetected: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(start = 8.dp)
            .size(40.dp)
            .clip(CircleShape)
            .background(colorButton.copy(alpha = if (canSend) 1f else 0.4f))
            .clickable(enabled = canSend, onClick = onDetected),
        contentAlignment = Alignment.Center
    ) {
        Icon(painterResource(R.drawable.ic_send_button), contentDescription = null, tint = Color.White)
    }
}
