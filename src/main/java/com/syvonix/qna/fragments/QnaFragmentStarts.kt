package com.syvonix.qna.fragments

import androidx.fragment.app.FragmentManager
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.theme.QnaColors

// Placeholders until the Q&A screens issue: it shows QnaBottomSheetDialogFragment / SubmitQuestionDialogFragment
// here, with QnaViewModel.arguments(...) as their arguments, and replaces this file.

fun startQnaBottomSheetDialogFragment(
    fragmentManager: FragmentManager,
    eventAccessToken: String,
    userAccessToken: String,
    qnaSessionDetails: QnaSessionDetailsUiModel,
    qnaColors: QnaColors,
    questionId: String
): Unit = TODO("the Q&A screens issue shows QnaBottomSheetDialogFragment")

fun startSubmitQuestionFragment(
    fragmentManager: FragmentManager,
    eventAccessToken: String,
    userAccessToken: String,
    qnaSessionDetails: QnaSessionDetailsUiModel,
    qnaColors: QnaColors
): Unit = TODO("the Q&A screens issue shows SubmitQuestionDialogFragment")
