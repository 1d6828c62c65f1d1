/*
 * Opens the chat activity for the pinned message when invoked with no arguments. The pinned
 * message must be non-null at call time, since the !! throws NullPointerException otherwise.
 */
package com.syvonix.chat.uicomponents.screens

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.State
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.viewmodel.session.SessionChatViewModel

internal class SessionChatScreenSessionChatScreenClosure4x1x1x3x3x2(
    private val sessionChatViewModel: SessionChatViewModel,
    private val activity: AppCompatActivity,
    private val pinnedMessage: State<(MessageUiState?)>,
) : Function0<Unit> {
    override fun invoke() {
        sessionChatViewModel.startChatActivity(activity, pinnedMessage.value!!)
    }
}
