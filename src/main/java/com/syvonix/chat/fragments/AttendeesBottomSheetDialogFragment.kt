/*
 * A bottom sheet whose whole view is a ComposeView running AttendeesScreen. The screen receives
 * the host activity, this fragment's dialog and a header slot, and the header is built here: a
 * close button that dismisses the sheet and the new-chat title. The
 * startAttendeesBottomSheetDialogFragment extension on FragmentManager is the entry point; it
 * creates the sheet and shows it under TAG.
 */
package com.syvonix.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvonix.chat.R
import com.syvonix.chat.uicomponents.screens.AttendeesScreen
import dagger.hilt.android.AndroidEntryPoint

/** The attendee picker sheet: choosing an attendee opens the 1:1 chat with them. */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class AttendeesBottomSheetDialogFragment : Hilt_AttendeesBottomSheetDialogFragment() {

    /**
     * Uses the same dialog style as the reactions sheet.
     */
    override fun getTheme(): Int = R.style.ReactionsDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                // requireActivity() is read during composition, when the fragment is attached;
                // dialog is the sheet's own Dialog, or null if the fragment is not shown as a
                // dialog.
                AttendeesScreen(activity = requireActivity(), dialog = dialog) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // dismiss() closes the sheet and removes the fragment; the icon has no
                        // content description.
                        IconButton(onClick = { dismiss() }) { Icon(painterResource(R.drawable.ic_close_x_button), null) }
                        Text(stringResource(R.string.new_chat_title), Modifier.padding(start = 8.dp), style = MaterialTheme.typography.subtitle1)
                    }
                }
            }
        }

    companion object {
        /**
         * The fragment tag under which the sheet is added to the FragmentManager.
         */
        const val TAG = "AttendeesBottomSheetDialogFragment"
    }
}

/**
 * Each call builds a new sheet and shows it under TAG, and no lookup of an already shown sheet is
 * made.
 */
fun FragmentManager.startAttendeesBottomSheetDialogFragment() =
    AttendeesBottomSheetDialogFragment().show(this, AttendeesBottomSheetDialogFragment.TAG)
