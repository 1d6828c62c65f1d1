package com.syvonix.chat.model.mappers

import android.content.Context

import com.syvonix.chat.model.ui.ChannelUiState
import com.syvonix.chat.model.ui.MessageType
import com.syvonix.chat.moderators.ChannelType
import com.syvonix.chat.util.DateHelper

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message

import java.util.Date

import javax.inject.Inject

class ChannelUiStateMapper @Inject constructor(
    val appContext: Context
) {

    fun mapChannelListToChannelsUiStateList(channels: List<Channel>, userId: String): List<ChannelUiState> {

        val channelsWithMessages = channels.filter { channel -> channel.messages.isNotEmpty() }
        return channelsWithMessages.map { channel -> mapChannelToChannelUiState(channel, userId) }
    }

    fun mapSessionChannelListToChannelsUiStateList(channels: List<Channel>, userId: String): List<ChannelUiState> {

        return channels.map { channel -> mapChannelToChannelUiState(channel, userId) }
    }

    fun mapChannelToChannelUiState(channel: Channel, userId: String): ChannelUiState {

        // Newest message that is not deleted; without one the channel is shown as empty
        val lastMessage = try {
            channel.messages.last { it.type != MessageType.Deleted.type }
        } catch (e: NoSuchElementException) {

            return ChannelUiState(
                isEmpty = true,
                pid = channel.id,
                link = "",
                name = "",
                receiverProviderId = "",
                id = "",
                messageText = "",
                timestamp = "",
                date = Date(),
                unreadMessagesCounter = 0,
                titleWithCompany = "",
                replyCount = 0,
                threadParticipants = mutableListOf(),
                Date(),
            )
        }

        val date = try {
            lastMessage.createdAt
        } catch (e: Exception) {
            Date()
        }

        val pid = channel.id

        val name = try {
            if (channel.type == ChannelType.SESSION.alias) {
                lastMessage.user.name
            } else {
                channel.members.first { it.user.id != userId }.user.name
            }
        } catch (e: NoSuchElementException) {
            ""
        }

        val receiverProviderId = try {
            if (channel.type == ChannelType.SESSION.alias) {
                lastMessage.user.id
            } else {
                channel.members.first { it.user.id != userId }.user.id
            }
        } catch (e: NoSuchElementException) {
            ""
        }

        val id = try {
            lastMessage.id
        } catch (e: Exception) {
            ""
        }

        val text = try {
            lastMessage.text
        } catch (e: NoSuchElementException) {
            ""
        }

        val photoUrl = try {
            if (channel.type == ChannelType.SESSION.alias) {
                lastMessage.user.extraData["photoUrl"]
            } else {
                channel.members.first { it.user.id != userId }.user.extraData["photoUrl"]
            }.let { if (it is String) it else "" }
        } catch (e: NoSuchElementException) {
            ""
        }

        val title = try {
            if (channel.type == ChannelType.SESSION.alias) {
                lastMessage.user.extraData["title"]
            } else {
                channel.members.first { it.user.id != userId }.user.extraData["title"]
            }.let { if (it is String) it else "" }
        } catch (e: NoSuchElementException) {
            ""
        }

        val company = try {
            if (channel.type == ChannelType.SESSION.alias) {
                lastMessage.user.extraData["company"]
            } else {
                channel.members.first { it.user.id != userId }.user.extraData["company"]
            }.let { if (it is String) it else "" }
        } catch (e: NoSuchElementException) {
            ""
        }

        val replyCount = try {
            lastMessage.replyCount
        } catch (e: Exception) {
            0
        }

        val threadParticipantsPhotoUrls = try {
            lastMessage
                .threadParticipants
                .mapNotNull { user -> user.extraData["photoUrl"] }
                .filterIsInstance<String>()
                .distinct()
                .toMutableList()
        } catch (e: Exception) {
            mutableListOf()

        }

        return ChannelUiState(
            isEmpty = false,
            pid = pid,
            link = photoUrl,
            name = name,
            receiverProviderId = receiverProviderId,
            id = id,
            messageText = text,
            timestamp = DateHelper.getChannelsTimeFormat(date, appContext),
            date = date ?: Date(),
            unreadMessagesCounter = getUnreadCount(channel.unreadCount),
            titleWithCompany = getTitleAndCompany(title, company),
            replyCount = replyCount,
            threadParticipants = threadParticipantsPhotoUrls,
            Date(),
        )
    }

    private fun getUnreadCount(count: Int?): Int =
        if (count == null || count == 0) {
            0
        } else {
            count
        }

    fun getParticipantPhotoUrl(message: Message): String =
        try {

            val photoUrl =
                message.user.extraData["photoUrl"].let { if (it is String) it else "" }
            if (photoUrl.isNotEmpty()) photoUrl else ""
        } catch (e: Exception) {
            ""
        }

    companion object {

        fun getMemberPhotoUrl(channel: Channel, userId: String): String {
            return try {
                val member = channel.members.first { it.user.id != userId }
                member.user.extraData["photoUrl"].let { if (it is String) it else "" }
            } catch (e: NoSuchElementException) {
                ""
            }
        }

        fun getMemberName(channel: Channel, userId: String): String {
            return try {
                channel.members.first { it.user.id != userId }.user.name
            } catch (e: NoSuchElementException) {
                ""
            }
        }

        fun getMemberTitle(channel: Channel, userId: String): String {
            return try {
                channel.members.first { it.user.id != userId }
                    .user.extraData["title"].let { if (it is String) it else "" }
            } catch (e: NoSuchElementException) {
                ""
            }
        }

        fun getMemberCompany(channel: Channel, userId: String): String {
            return try {
                channel.members.first { it.user.id != userId }
                    .user.extraData["company"].let { if (it is String) it else "" }
            } catch (e: NoSuchElementException) {
                ""
            }
        }

        fun getReceiverProviderId(channel: Channel, userId: String): String {
            return try {
                channel.members.first { it.user.id != userId }.user.id
            } catch (e: NoSuchElementException) {
                ""
            }
        }

        fun getTitleAndCompany(title: String, company: String): String =
            if (title.isEmpty()) {
                if (company.isEmpty()) {
                    ""
                } else {
                    company
                }
            } else {
                if (company.isEmpty()) {
                    title
                } else {
                    "$title @ $company"
                }
            }
    }
}
