/*
 * Models the question tabs as a sealed set of subtypes. Each subtype pairs a title, read once from
 * string resources through the application context when it is constructed, with a composable
 * lambda that captures the subtype's constructor values and passes them on to its tab screen. As
 * data classes, their equality compares only those constructor values, not the inherited title or
 * screen.
 */
package com.syvonix.qna.ui.tabs

import androidx.compose.runtime.Composable
import com.syvonix.qna.QnaApp
import com.syvonix.qna.R
import com.syvonix.qna.theme.QnaColorsUiModel
import com.syvonix.qna.usecases.QuestionsUiState
import com.syvonix.qna.viewmodels.QuestionFilters

//Define the types of tab items
sealed class TabItem(var title: String, var screen: @Composable () -> Unit)
{
    /**
     * Questions-asked tab, the only one carrying the selected filter, its click handler and a
     * question id to scroll to; the lambda passes values to QuestionsAskedTab in a different order
     * than they are declared here.
     */
    data class QuestionAsked (
        val onFilterClick : () -> Unit,
        val onTryAgainError : () -> Unit,
        val selectedFilter : QuestionFilters,
        val askedQuestions : QuestionsUiState,
        val onQuestionVote : (String) -> Unit,
        val localLikes : Set<String>,
        val localVotesCount : Map<String, String>,
        val enableVote : Boolean,
        val moderatorName : String,
        val qnaColors: QnaColorsUiModel,
        val scrollQuestionId : String,
        val askQuestionClick : () -> Unit
    ) : TabItem(
        QnaApp.appContext.getString(R.string.question_tabs_questions_asked),
        { QuestionsAskedTab(onFilterClick, selectedFilter, askedQuestions, onQuestionVote, onTryAgainError, localLikes, localVotesCount, enableVote, moderatorName, qnaColors, scrollQuestionId, askQuestionClick) }
    )

    /**
     * Questions-answered tab, with no filter or scroll target, rendered by QuestionsAnsweredTab.
     */
    data class QuestionAnswered (
        val answeredQuestions: QuestionsUiState,
        val localLikes : Set<String>,
        val localVotesCount : Map<String, String>,
        val onTryAgainError : () -> Unit,
        val onQuestionVote: (String) -> Unit,
        val enableVote : Boolean,
        val moderatorName : String,
        val qnaColors: QnaColorsUiModel,
        val askQuestionClick : () -> Unit
    ) : TabItem(
        QnaApp.appContext.getString(R.string.question_tabs_questions_answered),
        { QuestionsAnsweredTab(answeredQuestions, localLikes, localVotesCount, onTryAgainError, onQuestionVote, enableVote, moderatorName, qnaColors, askQuestionClick) }
    )

}
