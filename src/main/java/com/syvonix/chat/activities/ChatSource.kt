package com.syvonix.chat.activities

/** Which screen opened a chat (intent extra "chat_source"). */
enum class ChatSource {
    Channels,
    Session,
    Attendees,
}
