/*
 * Declares the Q&A entry points the React Native bridge forwards to. Every method returns Unit,
 * and results come back only through the listener arguments.
 */
package com.syvonix.qna.managers

import androidx.appcompat.app.AppCompatActivity
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel

/** The Q&A calls the React Native app makes. Every call but getQnaSessionDetails and onStopPolling needs
 * initQnaManager first. */
interface SyvonixQnaManager {
    /**
     * colorsPalette arrives as strings: the bridge passes each JS value's toString, so a number 1
     * comes in as "1.0".
     */
    fun initQnaManager(refreshToken: String, accessToken: String, qnaSessionDetails: QnaSessionDetailsUiModel, colorsPalette: Map<String, String>)
    /**
     * Takes its own tokens, which is what lets it run before initQnaManager.
     */
    fun getQnaSessionDetails(refreshToken: String, accessToken: String, eventId: String, qnaSessionId: String, qnaSessionDetailsListener: QnaSessionDetailsListener)
    fun startPollingPostedQuestions(qnaPostedQuestionsListener: QnaPostedQuestionsListener)
    fun getQuestionsByCreatedTime(searchQuestionNumber: Int, qnaLastQuestionsListener: QnaLastQuestionsListener)
    fun downVoteQuestion(questionId: String, listener: QnaVoteQuestionListener)
    fun upVoteQuestion(questionId: String, listener: QnaVoteQuestionListener)
    fun onStopPolling()
    fun startQnaBottomSheetDialogFragment(activity: AppCompatActivity, questionId: String, qnaDialogListener: QnaDialogListener)
    fun showSubmitQuestionDialogFragment(activity: AppCompatActivity, submitQuestionListener: QnaSubmitQuestionListener)
}
