package com.syvonix.restmanager.api

import com.syvonix.chat.model.SearchPage
import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The attendee search of the app's REST backend (networking: whom the user can chat with). */
interface AttendeesApi {

    /** One page (from 0) of the event's visible attendees whose name, company or job title contains query. */
    @GET("api/events/{eventId}/attendees")
    suspend fun searchAttendees(
        @Path("eventId") eventId: Int,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): AttendeesPageDto
}

data class AttendeesPageDto(
    @SerializedName("content") val content: List<AttendeeDto>,
    @SerializedName("page") val page: SearchPage
)

data class AttendeeDto(
    val userId: Int,
    val eventId: Int,
    val networkingId: Int,
    val photoUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val company: String?,
    val jobTitle: String?,
    val country: String?,
    val category: String?,
    val visible: Boolean
)
