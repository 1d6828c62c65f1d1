package com.syvonix.chat.moderators

/** Loading of a paged message list. Loading and LoadingMore are the other screens' names for InitialLoading and LoadingStart. */
sealed class ChatLoadingState {
    object InitialLoading : ChatLoadingState()
    object LoadingStart : ChatLoadingState()
    object Idle : ChatLoadingState()
    object LoadingEnd : ChatLoadingState()
    data class Error(val message: String) : ChatLoadingState()

    companion object {
        val Loading: ChatLoadingState get() = InitialLoading
        val LoadingMore: ChatLoadingState get() = LoadingStart
    }
}
