/*
 * Declares the filter choices and the sealed states the Q&A view model publishes for snackbars and
 * question submission.
 */
package com.syvonix.qna.viewmodels

/**
 * Each value is the label the filter row displays; when searching, MostVoted alone maps to the
 * votes sort.
 */
enum class QuestionFilters(val value: String) {
    RecentlyAsked("Recently asked"),
    MostVoted("Most voted")
}

sealed class SnackBarQuestionResultUiState {
    data object QnaSendQuestionErrorState : SnackBarQuestionResultUiState()
    data object QnaSendQuestionSuccessState : SnackBarQuestionResultUiState()
    data object QnaApprovedQuestionSuccessState : SnackBarQuestionResultUiState()
    data object QnaQuestionIdleState : SnackBarQuestionResultUiState()
}

sealed class SubmitQuestionState {
    data object IdleState : SubmitQuestionState()
    data object SubmittingState : SubmitQuestionState()
    data object SuccessState : SubmitQuestionState()
    data object ErrorState : SubmitQuestionState()
}
