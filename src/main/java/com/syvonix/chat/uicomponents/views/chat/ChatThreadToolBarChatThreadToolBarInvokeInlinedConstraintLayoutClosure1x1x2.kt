/*
 * Supplies the body of a ConstraintLayout for the chat thread toolbar: a back button, a centered
 * title and subtitle column, and an optional action button, each tied to a reference from
 * createRefs. Each call resets the scope before creating references. It then compares the scope's
 * helpers hash from before and after laying out the children, and calls onHelpersChanged when the
 * hash moved. Constraint blocks and click handlers are passed as separate objects to constrainAs
 * and onClick.
 */
package com.syvonix.chat.uicomponents.views.chat

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.syvonix.chat.uicomponents.views.channels.NewMessageView

/**
 * scope must be the ConstraintLayoutScope that this body runs in, since refs and constrainAs are
 * resolved against it.
 */
class ChatThreadToolBarChatThreadToolBarInvokeInlinedConstraintLayoutClosure1x1x2(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val showAction: Boolean,
    private val onActionClicked: () -> Unit,
    private val activity: Activity?,
    private val title: String,
    private val subTitle: String,
    private val mainColor: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Remember the helpers hash so a change can be reported after the children are laid out
        val helpersHashCode = scope.helpersHashCode
        // Clears references from the previous composition so createRefs starts fresh on every
        // recomposition.
        scope.reset()
        with(scope) {
            // Exactly three references are created; actionRef exists even when showAction is false
            // and is then left unused.
            val (backRef, columnRef, actionRef) = createRefs()
            IconButton(
                onClick = ChatThreadToolBarChatThreadToolBarClosure1x1x1x2(activity),
                modifier = Modifier.constrainAs(backRef, ChatThreadToolBarChatThreadToolBarClosure1x1x1x1),
                content = { BackView()}
            )

            Column(
                modifier = Modifier.constrainAs(columnRef, ChatThreadToolBarChatThreadToolBarClosure1x1x1x3),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Alignment.CenterHorizontally overrides the column's Alignment.Start for each
                // line, so both texts are centered across the column's width.
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colors.primaryVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1
                )
                Text(
                    text = subTitle,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2
                )
            }
            if(showAction){
                IconButton(
                    onClick = remember(onActionClicked) {
                        ChatThreadToolBarChatThreadToolBarClosure1x1x1x6x1(onActionClicked)
                    },
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .constrainAs(actionRef, ChatThreadToolBarChatThreadToolBarClosure1x1x1x5),
                    content = { NewMessageView(mainColor) }
                )
            }
        }
        // If laying out the children changed the helpers, the stored hash no longer matches, so
        // the owner is told through onHelpersChanged.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
