/*
 * Hosts the conversations list. The activity hides the action bar and sets a Compose tree:
 * ChannelsTheme, then a full-size Surface on the theme background, then ChannelsScreen, which
 * receives the view model and the activity itself. The ChannelsViewModel comes from the
 * viewModels() delegate, so it is created on first use and kept across configuration changes.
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
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.uicomponents.screens.ChannelsScreen
import com.syvonix.chat.viewmodel.ChannelsViewModel
import dagger.hilt.android.AndroidEntryPoint

/** The user's 1:1 conversations. */
@AndroidEntryPoint(AppCompatActivity::class)
class ChannelsActivity : Hilt_ChannelsActivity() {
    private val channelsViewModel: ChannelsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // supportActionBar is null when the theme has no action bar, so the safe call makes this
        // step do nothing then.
        supportActionBar?.hide()
        setContent {
            ChannelsTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    ChannelsScreen(channelsViewModel, this)
                }
            }
        }
    }
}
