/*
 * Lets other code ask a host activity for its registered launcher of Intents.
 */
package com.syvonix.chat.activities

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface ActivityWithResultLauncher {
    fun getResultLauncher(): ActivityResultLauncher<Intent>
}
