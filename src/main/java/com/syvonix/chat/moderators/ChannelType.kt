/*
 * Stream channel types by their API type string, used in the membership filters.
 */
package com.syvonix.chat.moderators

enum class ChannelType(val alias: String) {
    SESSION("session"),
    PRIVATE("messaging"),
}
