/*
 * Supplies the loading placeholders for the answered list; the object is called like a composable
 * function, and each call emits the same four skeletons tinted with the one animated colour it
 * receives.
 */
package com.syvonix.qna.ui.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syvonix.qna.ui.views.QuestionSkeleton

/**
 * Draws four question skeleton placeholders in the given color.
 */
internal object AnsweredQuestionsSkeletons {
    @Composable
    operator fun invoke(color: Color) {
        QuestionSkeleton(
            colorAnimation = color,
        )
        QuestionSkeleton(
            colorAnimation = color,
        )
        QuestionSkeleton(
            colorAnimation = color,
        )
        QuestionSkeleton(
            colorAnimation = color,
        )
    }
}
