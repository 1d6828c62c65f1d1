package com.syvonix.chat.model.ui

/** The peer of a 1:1 chat, as its toolbar shows them. */
data class ChatUserDetails(
    val name: String = "",
    val photoUrl: String = "",
    val titleAndCompany: String = "",
)
