package com.syvonix.chat.uicomponents.views.chat.general

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.syvonix.chat.R

// Click on the banned banner: writes an email to the contact address
internal class EmailContactClick(
    private val email: String,
    private val activity: Activity?,
) : () -> Unit {
    override fun invoke() {
        activity?.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")),
                activity.getString(R.string.send_email_title)
            )
        )
    }
}
