/*
 * One member's reaction shown with their photo, name and title.
 */
package com.syvonix.chat.viewmodel.session

data class ReactionAttendee(
    val id: String,
    val photoUrl: String,
    val name: String,
    val title: String,
    val reactionType: String,
)
