/*
 * Receives the channels check result and sends it to JS as a HAS_CHANNELS event. It writes the
 * hasChannels flag into the map the module created.
 */
package com.syvonix.client.chat

import com.syvonix.chat.stream.UserChannelsState
import com.facebook.react.bridge.WritableMap

class HasChannelsEventSender internal constructor(private val params: WritableMap, private val module: ChatManagerNativeModule)
    :UserChannelsState {

    override fun checkHasChannels(hasChannels: Boolean) {
        params.putBoolean("hasChannels",hasChannels)
        module.sendEvent(module.reactApplicationContext,"HAS_CHANNELS",params)
    }
}
