package com.syvonix.chat.viewmodel

enum class AttendeesLoadingState {
    Loading,
    Idle,
    LoadingEnd,
    Error,
}
