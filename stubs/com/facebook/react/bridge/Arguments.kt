// Stand-in for React Native's Arguments (the React Native runtime is not rebuilt here).
package com.facebook.react.bridge

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = WritableNativeMap()
}
