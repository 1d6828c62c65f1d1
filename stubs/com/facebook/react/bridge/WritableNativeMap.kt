// Stand-in for React Native's bridge (a host program, not rebuilt here): a plain in-memory WritableMap.
package com.facebook.react.bridge

open class WritableNativeMap : WritableMap {
    private val values = LinkedHashMap<String, Any?>()

    override fun putMap(key: String, value: WritableMap?) { values[key] = value }
    override fun putArray(key: String, value: ReadableArray?) { values[key] = value }
    override fun putBoolean(key: String, value: Boolean) { values[key] = value }
    override fun putInt(key: String, value: Int) { values[key] = value }
    override fun putDouble(key: String, value: Double) { values[key] = value }
    override fun putString(key: String, value: String?) { values[key] = value }

    /**
     * An Int put here comes back as Int, whereas React Native's toHashMap returns every number as
     * Double.
     */
    override fun toHashMap(): HashMap<String, Any?> =
        values.mapValuesTo(HashMap()) { (_, v) -> if (v is WritableMap) v.toHashMap() else if (v is ReadableArray) v.toArrayList() else v }

    override fun toString() = values.toString()
}
