/*
 * The phases of the Stream connection that StreamChat.connect moves through, starting from Idle.
 */
package com.syvonix.chat.stream

sealed class StreamConnectionState {
    object Idle : StreamConnectionState()
    object Connecting : StreamConnectionState()
    object Connected : StreamConnectionState()
    object Error : StreamConnectionState()
}
