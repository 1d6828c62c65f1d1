// Stand-in for React Native's NativeModule (the React Native runtime is not rebuilt here).
package com.facebook.react.bridge

interface NativeModule {
    fun getName(): String
}
