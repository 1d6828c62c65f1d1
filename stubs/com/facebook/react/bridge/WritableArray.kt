// Stand-in for React Native's bridge (a host program, not rebuilt here): the array that native code fills for JS.
package com.facebook.react.bridge

interface WritableArray : ReadableArray {
    fun pushMap(value: ReadableMap?)
    fun pushArray(value: ReadableArray?)
    fun pushBoolean(value: Boolean)
    fun pushInt(value: Int)
    fun pushDouble(value: Double)
    fun pushString(value: String?)
}
