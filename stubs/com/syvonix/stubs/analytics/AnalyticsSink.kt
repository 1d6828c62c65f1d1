// Stand-in for the analytics service the app reports to (not rebuilt): it logs each event and keeps it.
package com.syvonix.stubs.analytics

import java.util.concurrent.CopyOnWriteArrayList

data class AnalyticsEvent(
    val type: String,
    val name: String,
    val data: Map<String, String>,
    val contexts: Map<String, Map<String, String>>
)

class AnalyticsSink {
    val events = CopyOnWriteArrayList<AnalyticsEvent>()

    fun send(event: AnalyticsEvent) {
        println("analytics: $event")
        events += event
    }
}
