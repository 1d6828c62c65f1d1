// Stand-in for React Native's DeviceEventManagerModule (the React Native runtime is not rebuilt here).
package com.facebook.react.modules.core

class DeviceEventManagerModule {
    fun interface RCTDeviceEventEmitter {
        fun emit(eventName: String, data: Any?)
    }
}
