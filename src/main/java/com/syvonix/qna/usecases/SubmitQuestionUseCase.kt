/*
 * Sends a new question's text and anonymity flag and reduces the outcome to a Boolean.
 */
package com.syvonix.qna.usecases

import com.syvonix.restmanager.api.NewQuestionDto
import com.syvonix.restmanager.api.QnaApi
import java.io.IOException
import javax.inject.Inject

class SubmitQuestionUseCase @Inject constructor(private val api: QnaApi) {

    /** True when the backend took the question. */
    suspend fun submitQuestion(qnaId: String, text: String, anonymous: Boolean): Boolean = try {
        api.submitQuestion(qnaId, NewQuestionDto(text, anonymous)).isSuccessful
    } catch (e: IOException) {
        // A network failure reads as not taken; other exceptions propagate.
        false
    }
}
