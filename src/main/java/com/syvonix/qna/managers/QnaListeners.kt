package com.syvonix.qna.managers

import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.qna.usecases.QuestionsUiState
import com.syvonix.qna.usecases.VoteUiState

// The manager's callbacks. The data callbacks run on the IO dispatcher; QnaDialogListener and
// QnaSubmitQuestionListener run on the main thread.

fun interface QnaSessionDetailsListener {
    /** null when the backend has no Q&A for the session or can't be reached. */
    fun onQnaSessionDetails(qnaSessionDetails: QnaSessionDetailsUiModel?)
}

fun interface QnaPostedQuestionsListener {
    fun onPostedQuestions(questionsState: QuestionsUiState)
}

fun interface QnaLastQuestionsListener {
    fun onLastQuestions(questionsState: QuestionsUiState)
}

fun interface QnaVoteQuestionListener {
    fun onVoteResult(voteResult: VoteUiState)
}

fun interface QnaDialogListener {
    fun onDialogClosed()
}

interface QnaSubmitQuestionListener {
    fun onSuccess()
    fun onFail()
}
