package com.syvonix.chat.model.ui

/** What a message shows as; [type] is the Stream message type it comes from. */
enum class MessageType(val type: String) {
    Regular("regular"),
    Reply("reply"),
    Deleted("deleted"),
    Blocked("error"),
    Fault("failed"),
    None("system");

    companion object {
        fun fromType(type: String): MessageType = values().firstOrNull { it.type == type } ?: None
    }
}
