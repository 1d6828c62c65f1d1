package com.syvonix.qna.models.uimodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A question as the screens show it: [created] and [answeredAt] are already relative times ("5 minutes ago"),
 * [answerText] is empty until the moderator answers, [approved] is false for the user's own question that
 * waits for moderation, [voted] tells whether the user voted for it.
 */
@Parcelize
data class QuestionUiModel(
    val id: String,
    val photoURL: String,
    val fullName: String,
    val title: String,
    val company: String,
    val anonymous: Boolean,
    val text: String,
    val created: String,
    val answerText: String,
    val answeredAt: String,
    val votes: Int,
    val voted: Boolean,
    val approved: Boolean
) : Parcelable
