// Stand-in for React Native's DefaultNewArchitectureEntryPoint (the React Native runtime is not rebuilt here):
// the new architecture (Fabric) is off, as the app's BuildConfig.IS_NEW_ARCHITECTURE_ENABLED says.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
    val fabricEnabled: Boolean = false
}
