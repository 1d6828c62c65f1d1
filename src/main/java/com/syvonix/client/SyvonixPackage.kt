/*
 * Hands React Native the chat and Qna native modules, each built with the React application
 * context.
 */
package com.syvonix.client

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.syvonix.client.chat.ChatManagerNativeModule
import com.syvonix.client.qna.QnaManagerNativeModule

/** Registers the app's native modules with React Native. */
class SyvonixPackage : ReactPackage {
    /**
     * Builds new module instances on each call.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(ChatManagerNativeModule(reactContext), QnaManagerNativeModule(reactContext))
}
