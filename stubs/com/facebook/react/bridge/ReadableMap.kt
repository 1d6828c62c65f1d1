// Stand-in for React Native's ReadableMap (the React Native runtime is not rebuilt here): a map JS hands in.
package com.facebook.react.bridge

interface ReadableMap {
    /** The values, nested maps as nested [HashMap]s. */
    fun toHashMap(): HashMap<String, Any?>
}
