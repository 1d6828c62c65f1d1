package com.syvonix.chat.util

import android.os.Build
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Utility for handling status bar padding across different Android versions
 */
object StatusBarUtils {
    
    //Check if running on API 34+ (Android 14+)
    val IS_API_34_OR_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    /**
     * Returns status bar padding values based on Android version
     */
    @Composable
    fun getStatusBarPadding(): PaddingValues {
        return if (IS_API_34_OR_HIGHER) {
            PaddingValues(
                top = 32.dp
            )
        } else {
            PaddingValues(
                top = 0.dp
            )
        }
    }
    
    /**
     * Adds status bar padding to a modifier based on Android version
     */
    fun addStatusBarPadding(modifier: Modifier): Modifier {
        return if (IS_API_34_OR_HIGHER) {
            modifier.padding(
                top = 32.dp
            )
        } else {
            modifier
        }
    }
}
