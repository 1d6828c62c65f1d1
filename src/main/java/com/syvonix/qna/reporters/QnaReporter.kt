/*
 * Wraps AnalyticsReporter with fixed event names for the Q&A part. Two methods add context
 * entities, three track page views, and four track button clicks. Each builds a map from its
 * arguments, and all map values are strings.
 */
package com.syvonix.qna.reporters

import com.syvonix.analytics.AnalyticsReporter
import com.syvonix.qna.models.uimodels.QnaSessionDetailsUiModel
import javax.inject.Inject

/** The Q&A part's analytics: page views and button clicks, with the session and page phase as context. */
class QnaReporter @Inject constructor(private val reporter: AnalyticsReporter) {

    /**
     * Adds a context entity of type session; the id is either a session id or an event id, as the
     * caller chooses.
     */
    fun addSessionContextEntity(sessionIdOrEventId: String) =
        reporter.addContextEntity("session", mapOf("id" to sessionIdOrEventId))

    fun addPageViewContextEntity(sessionPhase: String) =
        reporter.addContextEntity("page_view", mapOf("sessionPhase" to sessionPhase))

    /**
     * Like the other RN manager methods, this sends the caller's id under "id".
     */
    fun reportSessionRNManagerPageView(sessionIdOrEventId: String) =
        reporter.trackPageView("qna_rn_manager", mapOf("id" to sessionIdOrEventId))

    fun reportLikeRNManagerButtonClick(sessionIdOrEventId: String, questionId: String) =
        reporter.trackButtonClick("qna_like", mapOf("id" to sessionIdOrEventId, "questionId" to questionId))

    fun reportAskQuestionRNManagerButtonClick(sessionIdOrEventId: String) =
        reporter.trackButtonClick("qna_ask_question", mapOf("id" to sessionIdOrEventId))

    /**
     * Here "id" is the Q&A id taken from the details, not the caller's id; see pageData.
     */
    fun reportSubmitQuestionPageView(sessionDetails: QnaSessionDetailsUiModel, sessionPhase: String) =
        reporter.trackPageView("qna_submit_question", pageData(sessionDetails, sessionPhase))

    fun reportOpenQnaModuleRNManagerButtonClick(sessionIdOrEventId: String) =
        reporter.trackButtonClick("qna_open_module", mapOf("id" to sessionIdOrEventId))

    fun reportOpenQnaScrollingQuestionRNManagerButtonClick(sessionIdOrEventId: String) =
        reporter.trackButtonClick("qna_open_scrolling_question", mapOf("id" to sessionIdOrEventId))

    fun reportQnaPageView(sessionDetails: QnaSessionDetailsUiModel, sessionPhase: String) =
        reporter.trackPageView("qna", pageData(sessionDetails, sessionPhase))

    /**
     * With id "q1", sessionId 42 and phase "live", this gives {"id": "q1", "sessionId": "42",
     * "sessionPhase": "live"}. toString keeps every value a string.
     */
    private fun pageData(details: QnaSessionDetailsUiModel, sessionPhase: String) =
        mapOf("id" to details.id, "sessionId" to details.sessionId.toString(), "sessionPhase" to sessionPhase)
}
