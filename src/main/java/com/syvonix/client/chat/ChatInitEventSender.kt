/*
 * Turns the chat connection-state flow into CHAT_INIT events for JS. Connected sends chatInit true
 * and then starts the module's unread-count listener. Error sends chatInit false.
 */
package com.syvonix.client.chat

import com.syvonix.chat.stream.StreamConnectionState
import com.facebook.react.bridge.Arguments

import kotlinx.coroutines.flow.FlowCollector

internal class ChatInitEventSender(private val module: ChatManagerNativeModule):FlowCollector<StreamConnectionState> {
    override suspend fun emit(value: StreamConnectionState) {
        // Any other state sends nothing, so JS hears only the two outcomes. Each branch builds a
        // fresh map, because a WritableMap is consumed once it is sent.
        if(value == StreamConnectionState.Connected){
            val params = Arguments.createMap()
            params.putBoolean("chatInit",true)
            module.sendEvent(module.reactApplicationContext,"CHAT_INIT",params)

            // Unread-count events start only after a successful connection.
            module.listenToUnreadConversationsEvents()
        }else if(value == StreamConnectionState.Error){
            val params = Arguments.createMap()
            params.putBoolean("chatInit",false)
            module.sendEvent(module.reactApplicationContext,"CHAT_INIT",params)
        }

    }
}
