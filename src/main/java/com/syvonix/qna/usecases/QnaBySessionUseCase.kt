package com.syvonix.qna.usecases

import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import com.syvonix.restmanager.api.QnaApi
import java.io.IOException
import javax.inject.Inject

class QnaBySessionUseCase @Inject constructor(private val api: QnaApi) {

    /** The session's Q&A settings, or null when the backend has none or can't be reached. */
    suspend fun getQnaSessionDetails(eventId: String, qnaSessionId: String): QnaSessionDetailsUiModel? = try {
        api.getQnaSessionDetails(eventId, qnaSessionId).takeIf { it.isSuccessful }?.body()?.let {
            QnaSessionDetailsUiModel(it.id, it.sessionId, it.enableVote, it.enableQuestionSubmission, it.moderatorName ?: "")
        }
    } catch (e: IOException) {
        null
    }
}
