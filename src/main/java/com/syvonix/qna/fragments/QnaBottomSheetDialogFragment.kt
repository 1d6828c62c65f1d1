/*
 * Shows the Q&A Compose screen inside a Material bottom sheet and reports its closing to the host.
 * startQnaBottomSheetDialogFragment builds the fragment with arguments from QnaViewModel.arguments
 * and shows it on the main looper. The fragment sets its sheet style in onCreate, builds a
 * ComposeView in onCreateView, and expands the sheet in onStart. onDismiss publishes the
 * closed-state result before the base dismissal runs. expandFully is shared with the
 * submit-question sheet.
 */
package com.syvonix.qna.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvonix.qna.R
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.theme.QnaColors
import com.syvonix.qna.theme.QnaTheme
import com.syvonix.qna.ui.MainScreen
import com.syvonix.qna.viewmodels.QnaViewModel
import dagger.hilt.android.AndroidEntryPoint

/** The Q&A sheet (MainScreen); when it closes, the fragment result "qna_request_key" tells the host. */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class QnaBottomSheetDialogFragment : Hilt_QnaBottomSheetDialogFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so each sheet that is shown gets its
     * own instance.
     */
    private val qnaViewModel: QnaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must come before the dialog is created, and DialogFragment creates it after
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // DialogFragment creates its dialog before onCreateView, so dialog is set here. The
            // cast throws if the host is not an AppCompatActivity; the React module checks for
            // that before opening the sheet.
            setContent { QnaTheme { MainScreen(requireActivity() as AppCompatActivity, qnaViewModel, dialog) } }
        }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so the sheet behavior is adjusted only after that.
        expandFully()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for every way the sheet closes: swipe, back, outside tap, or a dismiss from the
        // screen. The result is set before the base class tears the dialog down.
        setFragmentResult("qna_request_key", bundleOf("qna_state_key" to "qna_state_dialog_closed"))
        super.onDismiss(dialog)
    }
}

/** Opens the sheet fully, without the half-open step. */
internal fun BottomSheetDialogFragment.expandFully() {
    (dialog as? BottomSheetDialog)?.behavior?.apply {
        // With skipCollapsed set, a downward drag goes straight to hidden instead of stopping half
        // open. A null dialog, or one that is not a BottomSheetDialog, skips both lines.
        skipCollapsed = true
        // Opens the sheet at full height right away.
        state = BottomSheetBehavior.STATE_EXPANDED
    }
}

/** Shows the Q&A sheet (on the main thread: the React Native module calls from its own). */
fun startQnaBottomSheetDialogFragment(
    fragmentManager: FragmentManager,
    eventAccessToken: String,
    userAccessToken: String,
    qnaSessionDetails: QnaSessionDetailsUiModel,
    qnaColors: QnaColors,
    questionId: String
) {
    // Posting defers creating and showing the fragment to the next pass of the main loop. The tag
    // lets the fragment manager find the sheet by name.
    Handler(Looper.getMainLooper()).post {
        QnaBottomSheetDialogFragment().apply {
            // The arguments carry the tokens, session, palette and question id that the fragment's
            // view model is built from.
            arguments = QnaViewModel.arguments(eventAccessToken, userAccessToken, qnaSessionDetails, qnaColors, questionId)
        }.show(fragmentManager, "QnaBottomSheetDialogFragment")
    }
}
