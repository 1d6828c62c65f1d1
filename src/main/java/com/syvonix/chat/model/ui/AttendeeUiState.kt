/*
 * One attendee as the picker shows them, with numeric ids, profile fields, a visibility flag and
 * precomposed name texts.
 */
package com.syvonix.chat.model.ui

data class AttendeeUiState(
    val userId: Int,
    val eventId: Int,
    val networkingId: Int,
    val photoUrl: String,
    val firstName: String,
    val lastName: String,
    val company: String,
    val jobTitle: String,
    val country: String,
    val category: String,
    val visible: Boolean,
    val titleAndCompany: String,
    val fullName: String,
)
