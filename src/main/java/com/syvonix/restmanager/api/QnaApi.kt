package com.syvonix.restmanager.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The Q&A calls of the app's REST backend. */
interface QnaApi {

    @GET("api/events/{eventId}/sessions/{sessionId}/qna")
    suspend fun getQnaSessionDetails(@Path("eventId") eventId: String, @Path("sessionId") qnaSessionId: String): Response<QnaSessionDetailsDto>

    /** status: approved (all approved), asked (approved unanswered and the user's own open ones), answered; sort: created, votes or answered. */
    @GET("api/qna/{qnaId}/questions")
    suspend fun searchQuestions(
        @Path("qnaId") qnaId: String,
        @Query("status") status: String,
        @Query("sort") sort: String,
        @Query("size") size: Int?
    ): Response<List<QuestionDto>>

    @POST("api/qna/{qnaId}/questions")
    suspend fun submitQuestion(@Path("qnaId") qnaId: String, @Body question: NewQuestionDto): Response<QuestionDto>

    @POST("api/questions/{questionId}/votes")
    suspend fun upVote(@Path("questionId") questionId: String): Response<VoteDto>

    @DELETE("api/questions/{questionId}/votes")
    suspend fun downVote(@Path("questionId") questionId: String): Response<VoteDto>
}

data class QnaSessionDetailsDto(
    val id: String,
    val sessionId: Long,
    val enableVote: Boolean,
    val enableQuestionSubmission: Boolean,
    val moderatorName: String?
)

/** Times are epoch milliseconds; answeredAt and answerText are null until answered. */
data class QuestionDto(
    val id: String,
    val text: String,
    val anonymous: Boolean,
    val fullName: String?,
    val title: String?,
    val company: String?,
    val photoURL: String?,
    val created: Long,
    val approved: Boolean,
    val answerText: String?,
    val answeredAt: Long?,
    val votes: Int,
    val voted: Boolean
)

data class NewQuestionDto(val text: String, val anonymous: Boolean)

data class VoteDto(val questionId: String, val votes: Int, val voted: Boolean)
