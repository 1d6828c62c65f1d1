// Stand-in for React Native's bridge (a host program, not rebuilt here): a plain in-memory WritableArray.
package com.facebook.react.bridge

open class WritableNativeArray : WritableArray {
    private val values = ArrayList<Any?>()

    override fun pushMap(value: ReadableMap?) { values.add(value) }
    override fun pushArray(value: ReadableArray?) { values.add(value) }
    override fun pushBoolean(value: Boolean) { values.add(value) }
    override fun pushInt(value: Int) { values.add(value) }
    override fun pushDouble(value: Double) { values.add(value) }
    override fun pushString(value: String?) { values.add(value) }

    /**
     * Ints come back as Int here, whereas React Native's toArrayList returns every number as
     * Double.
     */
    override fun toArrayList(): ArrayList<Any?> =
        values.mapTo(ArrayList()) { v -> if (v is ReadableMap) v.toHashMap() else if (v is ReadableArray) v.toArrayList() else v }

    override fun toString() = values.toString()
}
