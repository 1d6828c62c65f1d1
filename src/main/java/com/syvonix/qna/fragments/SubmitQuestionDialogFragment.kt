/*
 * Shows the question form in a bottom sheet and turns the submission outcome into a fragment
 * result. startSubmitQuestionFragment posts creation and show to the main looper.
 * SubmitQuestionView submits through this fragment's own QnaViewModel and closes the dialog on
 * success or error. onDismiss then reads the view model's final submitQuestionState and maps it to
 * a result value.
 */
package com.syvonix.qna.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvonix.qna.R
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.theme.QnaColors
import com.syvonix.qna.ui.SubmitQuestionView
import com.syvonix.qna.viewmodels.QnaViewModel
import com.syvonix.qna.viewmodels.QnaViewModel.Companion.SUBMIT_QUESTION_ERROR
import com.syvonix.qna.viewmodels.QnaViewModel.Companion.SUBMIT_QUESTION_REQUEST_KEY
import com.syvonix.qna.viewmodels.QnaViewModel.Companion.SUBMIT_QUESTION_STATE_KEY
import com.syvonix.qna.viewmodels.QnaViewModel.Companion.SUBMIT_QUESTION_SUCCESS
import com.syvonix.qna.viewmodels.SubmitQuestionState
import dagger.hilt.android.AndroidEntryPoint

/**
 * The submit-question sheet (SubmitQuestionView). The view closes it when the question is sent or failed; the
 * outcome then goes to the host as the fragment result "submit_question_request_key".
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class SubmitQuestionDialogFragment : Hilt_SubmitQuestionDialogFragment() {

    /**
     * Scoped to this fragment, so the state read in onDismiss is the one the form updated.
     */
    private val qnaViewModel: QnaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede dialog creation, which DialogFragment does after onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    /**
     * DialogFragment creates the dialog before onCreateView, so SubmitQuestionView receives this
     * fragment's dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { SubmitQuestionView(dialog, qnaViewModel) } }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog; expanding earlier would find no sheet
        // behavior to change.
        expandFully()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The state is read at dismissal. For example, ErrorState yields a bundle mapping
        // SUBMIT_QUESTION_STATE_KEY to SUBMIT_QUESTION_ERROR.
        when (qnaViewModel.submitQuestionState.value) {
            SubmitQuestionState.SuccessState -> SUBMIT_QUESTION_SUCCESS
            // Any other state, such as closing before anything was submitted, produces null, so no
            // result is set and the host hears nothing.
            SubmitQuestionState.ErrorState -> SUBMIT_QUESTION_ERROR
            else -> null
        }?.let { setFragmentResult(SUBMIT_QUESTION_REQUEST_KEY, bundleOf(SUBMIT_QUESTION_STATE_KEY to it)) }
        // The result is set before the base dismissal removes the fragment.
        super.onDismiss(dialog)
    }
}

/** Shows the submit-question sheet (on the main thread: the React Native module calls from its own). */
fun startSubmitQuestionFragment(
    fragmentManager: FragmentManager,
    eventAccessToken: String,
    userAccessToken: String,
    qnaSessionDetails: QnaSessionDetailsUiModel,
    qnaColors: QnaColors
) {
    // Creation and show run on the main looper's next pass, whatever thread called this.
    Handler(Looper.getMainLooper()).post {
        SubmitQuestionDialogFragment().apply {
            // Unlike the Q&A sheet, no question id is passed here.
            arguments = QnaViewModel.arguments(eventAccessToken, userAccessToken, qnaSessionDetails, qnaColors)
        }.show(fragmentManager, "SubmitQuestionDialogFragment")
    }
}
