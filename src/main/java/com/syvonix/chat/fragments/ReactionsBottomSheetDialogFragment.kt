/*
 * The who-reacted sheet. newInstance packs the message, as Gson JSON, and the reaction type string
 * into the fragment arguments. onCreateView reads both back and composes
 * ReactionBottomSheetContent inside ChannelsTheme. Keeping the data in arguments means it is
 * restored with the fragment after recreation. Everything inside the sheet comes from that bundle,
 * so a different message needs a new instance.
 */
package com.syvonix.chat.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.syvonix.chat.R
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.ui.theme.ChannelsTheme
import com.syvonix.chat.uicomponents.views.reactions.ReactionBottomSheetContent
import dagger.hilt.android.AndroidEntryPoint

/** The who-reacted sheet of a message, opened on the tab of the reaction that was long-clicked. */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class ReactionsBottomSheetDialogFragment : Hilt_ReactionsBottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.ReactionsDialogStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments() throws if the sheet was built without arguments; Gson rebuilds
        // MessageUiState from the JSON that newInstance wrote.
        val message = Gson().fromJson(requireArguments().getString(MESSAGE), MessageUiState::class.java)
        // This is null if the key is missing, and ReactionBottomSheetContent receives that null as
        // it stands.
        val reactionType = requireArguments().getString(REACTION_TYPE)
        return ComposeView(inflater.context).apply {
            setContent { ChannelsTheme { ReactionBottomSheetContent(message, reactionType) } }
        }
    }

    companion object {
        const val TAG = "ReactionsBottomSheetDialogFragment"
        private const val MESSAGE = "message"
        private const val REACTION_TYPE = "reaction_type"

        /**
         * Builds the sheet and stores the message as a JSON string, because MessageUiState is not
         * a bundle type.
         */
        fun newInstance(message: MessageUiState, reactionType: String) = ReactionsBottomSheetDialogFragment().apply {
            arguments = bundleOf(MESSAGE to Gson().toJson(message), REACTION_TYPE to reactionType)
        }
    }
}

fun FragmentManager.startReactionsBottomSheetDialogFragment(message: MessageUiState, reactionType: String) =
    ReactionsBottomSheetDialogFragment.newInstance(message, reactionType).show(this, ReactionsBottomSheetDialogFragment.TAG)
