/*
 * Turns arbitrary Kotlin objects into React Native bridge maps. It does this by serializing them
 * with Gson to JSON text and then walking the parsed `JSONObject` recursively. `convertJsonToMap`
 * and `convertJsonToArray` call each other for nested objects and arrays. Both map each JSON value
 * type to the matching bridge type.
 */
package com.syvonix.client

import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NativeModulesHelper {
    companion object {
        /**
         * Convert an arbitrary object to a WritableMap. Useful for sending to React Native.
         */
        fun convertToWritableMap(value: Any): WritableMap? {
            val gson = Gson()
            var jsonObject: JSONObject? = null
            try {
                // If parsing throws, `jsonObject` stays null, so the `!!` in `convertJsonToMap`
                // throws and the catch below yields a null result.
                jsonObject = JSONObject(gson.toJson(value))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var result: WritableMap? = null
            try {
                result = convertJsonToMap(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * Converts a JSONObject into the React Native equivalent - a WritableNativeMap.
         */
        @Throws(JSONException::class)
        fun convertJsonToMap(jsonObject: JSONObject?): WritableMap {
            val map: WritableMap = WritableNativeMap()
            val iterator = jsonObject!!.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Android's org.json parses a number as an Integer when it fits, otherwise as a
                // Long, or as a Double if it has a fraction or exponent.
                val value = jsonObject[key]
                if (value is JSONObject) {
                    map.putMap(key, convertJsonToMap(value))
                } else if (value is JSONArray) {
                    map.putArray(key, convertJsonToArray(value))
                } else if (value is Boolean) {
                    map.putBoolean(key, value)
                } else if (value is Int) {
                    map.putInt(key, value)
                } else if (value is Long) {
                    // Bridge maps have no long type, so longs become doubles, and values beyond
                    // 2^53 lose precision.
                    map.putDouble(key, value.toDouble())
                } else if (value is Double) {
                    map.putDouble(key, value)
                } else if (value is String) {
                    map.putString(key, value)
                } else {
                    // Catches anything else, such as `JSONObject.NULL`, which is written as the
                    // string "null" rather than a null entry.
                    map.putString(key, value.toString())
                }
            }
            return map
        }

        /**
         * Converts a JSONArray into the React Native equivalent - a WritableNativeArray.
         */
        @Throws(JSONException::class)
        fun convertJsonToArray(jsonArray: JSONArray): WritableArray {
            val array: WritableArray = WritableNativeArray()
            for (i in 0 until jsonArray.length()) {
                // Array elements go through the same type dispatch as map values, with the same
                // long-to-double and fallback-to-string rules.
                val value = jsonArray[i]
                if (value is JSONObject) {
                    array.pushMap(convertJsonToMap(value))
                } else if (value is JSONArray) {
                    array.pushArray(convertJsonToArray(value))
                } else if (value is Boolean) {
                    array.pushBoolean(value)
                } else if (value is Int) {
                    array.pushInt(value)
                } else if (value is Long) {
                    array.pushDouble(value.toDouble())
                } else if (value is Double) {
                    array.pushDouble(value)
                } else if (value is String) {
                    array.pushString(value)
                } else {
                    array.pushString(value.toString())
                }
            }
            return array
        }

    }
}
