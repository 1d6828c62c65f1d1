/*
 * Loading phases of a reactions list: idle, loading or finished.
 */
package com.syvonix.chat.viewmodel.session

enum class ReactionsLoadingState {
    Idle,
    Loading,
    LoadingEnd,
}
