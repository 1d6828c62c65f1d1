// Stand-in for React Native's bridge (a host program, not rebuilt here): the map that native code fills for JS.
package com.facebook.react.bridge

interface WritableMap : ReadableMap {
    fun putMap(key: String, value: WritableMap?)
    fun putArray(key: String, value: ReadableArray?)
    fun putBoolean(key: String, value: Boolean)
    fun putInt(key: String, value: Int)
    fun putDouble(key: String, value: Double)
    fun putString(key: String, value: String?)
}
