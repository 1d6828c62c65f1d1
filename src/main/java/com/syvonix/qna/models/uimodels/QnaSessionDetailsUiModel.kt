package com.syvonix.qna.models.uimodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A session's Q&A settings: [id] is the Q&A id the questions hang on, [sessionId] the session's. */
@Parcelize
data class QnaSessionDetailsUiModel(
    val id: String,
    val sessionId: Long,
    val enableVote: Boolean,
    val enableQuestionSubmission: Boolean,
    val moderatorName: String
) : Parcelable
