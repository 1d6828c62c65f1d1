/*
 * A conversation as the channel list draws it; pid keys its row and is matched against the typing
 * set, and link supplies the avatar URL.
 */
package com.syvonix.chat.model.ui

import java.util.Date

data class ChannelUiState(
    val isEmpty: Boolean,
    val pid: String,
    val link: String,
    val name: String,
    val receiverProviderId: String,
    val id: String,
    val messageText: String,
    val timestamp: String,
    val date: Date,
    val unreadMessagesCounter: Int,
    val titleWithCompany: String,
    val replyCount: Int,
    val threadParticipants: MutableList<String>,
    val updatedAt: Date,
)
