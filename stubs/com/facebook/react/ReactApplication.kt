// Stand-in for React Native's ReactApplication (the React Native runtime is not rebuilt here).
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
}
