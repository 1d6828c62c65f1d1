package com.syvonix.qna.ui.questions

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// The question card's layout (QuestionView): the author on top, the text under it with the like toggle at its
// end, the time and votes under the text.

internal fun ConstrainScope.photoConstraints() {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
}

/** The text ends at the like toggle, or at the card's end when the card has none ([likeRef] null). */
internal fun ConstrainScope.questionTextConstraints(profilePhotoRef: ConstrainedLayoutReference, likeRef: ConstrainedLayoutReference?) {
    top.linkTo(profilePhotoRef.bottom)
    start.linkTo(parent.start)
    end.linkTo(likeRef?.start ?: parent.end)
    width = Dimension.fillToConstraints
}

internal fun ConstrainScope.iconConstraints(questionRef: ConstrainedLayoutReference) {
    top.linkTo(questionRef.top)
    end.linkTo(parent.end)
}

internal fun ConstrainScope.detailsConstraints(questionRef: ConstrainedLayoutReference) {
    top.linkTo(questionRef.bottom)
    start.linkTo(parent.start)
}
