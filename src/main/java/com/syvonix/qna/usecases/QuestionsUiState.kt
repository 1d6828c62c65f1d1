package com.syvonix.qna.usecases

import android.os.Parcelable
import com.syvonix.qna.models.uimodels.QuestionUiModel
import kotlinx.parcelize.Parcelize

sealed class QuestionsUiState : Parcelable {
    @Parcelize
    data object Loading : QuestionsUiState()

    @Parcelize
    data object Error : QuestionsUiState()

    @Parcelize
    data class Success(val entities: List<QuestionUiModel>) : QuestionsUiState()
}

/** The result of a vote: the question's vote count and whether the user now votes for it. */
sealed class VoteUiState {
    data class Success(val questionId: String, val votes: Int, val voted: Boolean) : VoteUiState()
    data object Error : VoteUiState()
}
