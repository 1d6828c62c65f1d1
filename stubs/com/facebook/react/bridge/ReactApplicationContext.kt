// Stand-in for React Native's ReactApplicationContext (the React Native runtime is not rebuilt here): the bridge's
// context; what native code emits to JS is kept in emittedEvents, in order, where the JS app would receive it.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
    var currentActivity: Activity? = null

    val emittedEvents = mutableListOf<Pair<String, Any?>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getJSModule(type: Class<T>): T = when (type) {
        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java -> DeviceEventManagerModule.RCTDeviceEventEmitter { name, data ->
            synchronized(emittedEvents) { emittedEvents += name to ((data as? WritableMap)?.toHashMap() ?: data) }
        } as T
        else -> throw IllegalArgumentException("No JS module ${type.name}")
    }
}
