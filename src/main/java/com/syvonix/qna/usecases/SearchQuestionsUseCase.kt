/*
 * Every public call goes through search, differing only in the status, sort key and optional size
 * sent to the API; search maps the reply into QuestionsUiState.
 */
package com.syvonix.qna.usecases

import com.syvonix.qna.viewmodels.QuestionFilters
import com.syvonix.restmanager.api.QnaApi
import java.io.IOException
import javax.inject.Inject

class SearchQuestionsUseCase @Inject constructor(
    private val api: QnaApi,
    private val mapper: QuestionUiMapper
) {

    /** Every approved question, newest first. */
    suspend fun getApprovedQuestions(qnaId: String) = search(qnaId, "approved", "created", null)

    /** The newest [count] approved questions. */
    suspend fun getQuestionsByCreatedTime(qnaId: String, count: Int) = search(qnaId, "approved", "created", count)

    /** Unanswered approved questions and the user's own open ones, in the filter's order. */
    suspend fun getAskedQuestions(qnaId: String, filter: QuestionFilters) =
        search(qnaId, "asked", if (filter == QuestionFilters.MostVoted) "votes" else "created", null)

    /**
     * Answered questions ordered by the "answered" sort key, with a null size.
     */
    suspend fun getAnsweredQuestions(qnaId: String) = search(qnaId, "answered", "answered", null)

    /**
     * Success comes only from a successful response with a body; an HTTP error, a null body or an
     * IOException gives Error, while other exceptions reach the caller.
     */
    private suspend fun search(qnaId: String, status: String, sort: String, size: Int?): QuestionsUiState = try {
        val response = api.searchQuestions(qnaId, status, sort, size)
        val body = response.body()
        if (response.isSuccessful && body != null) QuestionsUiState.Success(body.map(mapper::map))
        else QuestionsUiState.Error
    } catch (e: IOException) {
        QuestionsUiState.Error
    }
}
