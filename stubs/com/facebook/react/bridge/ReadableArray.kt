// Stand-in for React Native's ReadableArray (the React Native runtime is not rebuilt here): a list JS gets.
package com.facebook.react.bridge

interface ReadableArray {
    /** The values, nested maps as nested [HashMap]s and nested arrays as nested [ArrayList]s. */
    fun toArrayList(): ArrayList<Any?>
}
