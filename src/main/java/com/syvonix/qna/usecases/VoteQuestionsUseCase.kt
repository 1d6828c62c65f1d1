/*
 * Up-votes and down-votes share one wrapper that turns the API reply into VoteUiState, so both
 * report the server's new count and vote flag.
 */
package com.syvonix.qna.usecases

import com.syvonix.restmanager.api.QnaApi
import com.syvonix.restmanager.api.VoteDto
import java.io.IOException
import javax.inject.Inject
import retrofit2.Response

class VoteQuestionsUseCase @Inject constructor(private val api: QnaApi) {

    suspend fun upVoteQuestion(questionId: String) = vote { api.upVote(questionId) }

    suspend fun downVoteQuestion(questionId: String) = vote { api.downVote(questionId) }

    private suspend fun vote(call: suspend () -> Response<VoteDto>): VoteUiState = try {
        // An HTTP error or an empty body gives Error, as does an IOException.
        val body = call().takeIf { it.isSuccessful }?.body()
        if (body != null) VoteUiState.Success(body.questionId, body.votes, body.voted) else VoteUiState.Error
    } catch (e: IOException) {
        VoteUiState.Error
    }
}
