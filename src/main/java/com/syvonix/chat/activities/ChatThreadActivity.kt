/*
 * Hosts the thread of a session chat message. The activity hides the action bar, then composes
 * ChatThreadScreen inside SessionChatTheme and a full-size Surface. The SessionChatThreadViewModel
 * comes from viewModels() and is kept across configuration changes.
 */
package com.syvonix.chat.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.uicomponents.screens.ChatThreadScreen
import com.syvonix.chat.viewmodel.session.SessionChatThreadViewModel
import dagger.hilt.android.AndroidEntryPoint

/** The thread of a session chat message. */
@AndroidEntryPoint(AppCompatActivity::class)
class ChatThreadActivity : Hilt_ChatThreadActivity() {
    private val threadViewModel: SessionChatThreadViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            // darkTheme is left at its default, so the thread follows the system dark-mode
            // setting, while ChannelsTheme and ChatTheme always use the light colors.
            SessionChatTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    ChatThreadScreen(threadViewModel, this)
                }
            }
        }
    }
}
