// Stand-in for React Native's ReactNativeHost (the React Native runtime is not rebuilt here): holds the bridge
// context and creates the native modules of the registered packages, which the JS app would call by name.
package com.facebook.react

import android.app.Application
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

abstract class ReactNativeHost(application: Application) {
    protected abstract fun getPackages(): List<ReactPackage>

    val reactContext = ReactApplicationContext(application)

    val nativeModules: Map<String, NativeModule> by lazy {
        getPackages().flatMap { it.createNativeModules(reactContext) }.associateBy { it.getName() }
    }
}
