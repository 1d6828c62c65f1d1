package com.syvonix.chat.model.mappers

import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.model.ui.MessageUiState
import com.syvonix.chat.util.DateHelper
import io.getstream.chat.android.client.models.Message
import java.util.Date

/** A Stream message as the chat lists show it, seen by [userId]. */
fun Message.toMessageUiState(userId: String, type: MessageType = MessageType.fromType(this.type)): MessageUiState =
    MessageUiState(
        cid.substringAfter(':'),
        cid,
        id,
        user.name,
        user.extraData["photoUrl"] as? String ?: "",
        user.id,
        text,
        ChannelUiStateMapper.getTitleAndCompany(user.extraData["title"] as? String ?: "", user.extraData["company"] as? String ?: ""),
        createdAt ?: Date(),
        DateHelper.getMessageTimeFormat(createdAt),
        user.id == userId,
        type,
        replyCount,
        ownReactions.map { it.type },
        reactionsCount = reactionCounts.toMap(),
    )
