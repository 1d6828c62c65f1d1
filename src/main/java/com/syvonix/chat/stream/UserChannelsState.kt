/*
 * Receives whether the current user belongs to any session channel.
 */
package com.syvonix.chat.stream

interface UserChannelsState {
    fun checkHasChannels(hasChannels: Boolean)
}
