// Stand-in for React Native's @ReactMethod (the React Native runtime is not rebuilt here): marks what JS may call.
package com.facebook.react.bridge

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod
