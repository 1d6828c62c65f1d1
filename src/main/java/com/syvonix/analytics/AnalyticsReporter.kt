package com.syvonix.analytics

import com.syvonix.stubs.analytics.AnalyticsEvent
import com.syvonix.stubs.analytics.AnalyticsSink

/**
 * The app's tracker: context entities added once (the session, the page's phase) go with every later
 * page view and button click sent to the analytics service.
 */
class AnalyticsReporter(private val sink: AnalyticsSink) {

    private val contexts = mutableMapOf<String, Map<String, String>>()

    @Synchronized
    fun addContextEntity(name: String, data: Map<String, String>) {
        contexts[name] = data
    }

    fun trackPageView(page: String, data: Map<String, String>) = track("page_view", page, data)

    fun trackButtonClick(button: String, data: Map<String, String>) = track("button_click", button, data)

    @Synchronized
    private fun track(type: String, name: String, data: Map<String, String>) =
        sink.send(AnalyticsEvent(type, name, data, contexts.toMap()))
}
