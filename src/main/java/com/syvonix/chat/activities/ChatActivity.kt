/*
 * Hosts a 1:1 chat. The activity hides the action bar and sets ChatTheme, then a full-size Surface
 * on the theme's background, then ChatChannelScreen. The ChatViewModel comes from viewModels(),
 * which scopes it to this activity and keeps it across configuration changes. The activity passes
 * itself to the screen as its host.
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
import com.syvonix.chat.ui.theme.ChatTheme
import com.syvonix.chat.uicomponents.screens.ChatChannelScreen
import com.syvonix.chat.viewmodel.ChatViewModel
import dagger.hilt.android.AndroidEntryPoint

/** A 1:1 chat (extras: the channel, "meetings_enabled", "has_previous_screen"). */
@AndroidEntryPoint(AppCompatActivity::class)
class ChatActivity : Hilt_ChatActivity() {
    private val chatViewModel: ChatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            ChatTheme {
                // The Surface takes ChatTheme's background color, so the off-white fills the whole
                // screen behind the messages.
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    ChatChannelScreen(chatViewModel, this)
                }
            }
        }
    }
}
