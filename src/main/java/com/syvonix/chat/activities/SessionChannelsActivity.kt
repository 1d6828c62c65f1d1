/*
 * Hosts the channel list screen in Compose and passes channel IDs returned by child activities
 * into its view model. The result launcher is kept as a field and handed out through
 * getResultLauncher, and the screen receives this activity, so it can start another activity
 * through that launcher. When that activity finishes with RESULT_OK and an "entered_channel_id"
 * extra, the ID is passed to excludeChannelId.
 */
package com.syvonix.chat.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.uicomponents.screens.SessionChannelsScreen
import com.syvonix.chat.viewmodel.session.SessionChannelsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SessionChannelsActivity : Hilt_SessionChannelsActivity(), ActivityWithResultLauncher {
    private val sessionChannelsViewModel: SessionChannelsViewModel by viewModels()
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches the started state.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // This is the key SessionChatActivity writes on back press. If the intent data or the
            // extra is missing, the value is null and nothing is excluded.
            val enteredChannelId = result.data?.getStringExtra("entered_channel_id")
            enteredChannelId?.let {
                sessionChannelsViewModel.excludeChannelId(it)
            }
        }
    }


    override fun getResultLauncher(): ActivityResultLauncher<Intent> {
        return resultLauncher
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ChannelsTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    SessionChannelsScreen(sessionChannelsViewModel, this)
                }

            }
        }
    }
}
