/*
 * Shows one chat channel in Compose and, when the user leaves with back, returns that channel's ID
 * to the caller. Every onCreate, including recreation, reports an open-channel click to the view
 * model after the content is set. On back, the result is set first, then the activity finishes,
 * and then a slide animation may be applied depending on the launching intent's chat source.
 */
package com.syvonix.chat.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.syvonix.chat.R
import com.syvonix.chat.ui.theme.SessionChatTheme
import com.syvonix.chat.uicomponents.screens.SessionChatScreen
import com.syvonix.chat.viewmodel.ChatNavigation
import com.syvonix.chat.viewmodel.session.SessionChatViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SessionChatActivity : Hilt_SessionChatActivity() {
    private val sessionChatViewModel: SessionChatViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            SessionChatTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    SessionChatScreen(sessionChatViewModel, this)
                }

            }
        }
        sessionChatViewModel.reportOpenChannelButtonClick()
    }

    override fun onBackPressed() {
        val data = Intent().apply {
            putExtra(
                "entered_channel_id",
                sessionChatViewModel.channelId
            )
        }
        // This must run before super.onBackPressed finishes the activity, otherwise the caller
        // would not receive the result.
        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
        val chatSource = intent.getStringExtra(ChatNavigation.CHAT_SOURCE)
        // A missing source extra gives null, which never equals the Channels name, so only chats
        // opened from Channels get the custom transition.
        if (chatSource == ChatSource.Channels.toString()) {
            overridePendingTransition(
                R.anim.left_to_right,
                R.anim.right_to_left
            );
        }
    }

}
