// Stand-in for the attendee search of the app's REST backend (not rebuilt): an in-memory list of the events'
// attendees, searched (name, company, job title), sorted by name and paged (Spring-style SearchPage) on a RestServer.
package com.syvonix.stubs.server

import com.syvonix.stubs.server.RestServer.Reply

class AttendeesBackend {

    data class Attendee(
        val userId: Int, val eventId: Int, val networkingId: Int, val photoUrl: String, val firstName: String,
        val lastName: String, val company: String, val jobTitle: String, val country: String, val category: String,
        val visible: Boolean = true,
    )

    private val attendees = mutableListOf<Attendee>()

    @Synchronized
    fun addAttendee(attendee: Attendee) {
        attendees += attendee
    }

    fun install(server: RestServer): RestServer = server.apply {
        route("GET", "/api/events/{eventId}/attendees") { r -> synchronized(this@AttendeesBackend) { search(r) } }
    }

    private fun search(r: RestServer.Request): Reply {
        if (r.user.isEmpty()) return Reply(401)
        val query = r.query["query"].orEmpty().trim()
        val page = r.query["page"]?.toInt() ?: 0
        val size = r.query["size"]?.toInt() ?: 20
        val found = attendees
            .filter { it.eventId == r.params[0].toInt() && it.visible }
            .filter { a -> listOf("${a.firstName} ${a.lastName}", a.company, a.jobTitle).any { it.contains(query, ignoreCase = true) } }
            .sortedWith(compareBy({ it.firstName.lowercase() }, { it.lastName.lowercase() }))
        val totalPages = (found.size + size - 1) / size
        return Reply(200, mapOf(
            "content" to found.drop(page * size).take(size),
            "page" to mapOf("size" to size, "number" to page, "totalElements" to found.size, "totalPages" to totalPages),
        ))
    }
}
