/*
 * A chat message as the lists draw it, produced by toMessageUiState. isSelfMessage marks the
 * viewing user's own messages; the last two fields have defaults, so callers may omit them.
 */
package com.syvonix.chat.model.ui

import java.util.Date

data class MessageUiState(
    val channelId: String,
    val cid: String,
    val messageId: String,
    val name: String,
    val photoUrl: String,
    val memberProviderId: String,
    val messageText: String,
    val titleAndCompany: String,
    val createdAt: Date,
    val timeText: String,
    val isSelfMessage: Boolean,
    val messageType: MessageType,
    val repliesCount: Int,
    val ownReactions: List<String>,
    val privateChatUiComponents: PrivateMessageUiComponents? = null,
    val reactionsCount: Map<String, Int> = emptyMap(),
)
