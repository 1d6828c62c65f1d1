/*
 * Checks that NativeModulesHelper turns a Kotlin object into a React Native writable map by its
 * properties, following nested objects and lists. Boolean, String, Int and Double values keep
 * their types.
 */
package com.syvonix.client

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeModulesHelperTest {
    data class Inner(val enabled: Boolean, val name: String)
    data class Outer(val id: String, val count: Int, val ratio: Double, val inner: Inner)

    @Test
    fun convertsNestedObjectKeepingValueTypes() {
        val map = NativeModulesHelper.convertToWritableMap(Outer("q1", 3, 2.5, Inner(true, "n")))!!.toHashMap()

        assertEquals(mapOf("id" to "q1", "count" to 3, "ratio" to 2.5, "inner" to mapOf("enabled" to true, "name" to "n")), map)
    }

    data class Page(val at: Long, val entities: List<Inner>, val ids: List<String>)

    @Test
    fun convertsListsToArraysAndLongsToNumbers() {
        val map = NativeModulesHelper.convertToWritableMap(Page(1_766_000_000_000, listOf(Inner(false, "a")), listOf("q1", "q2")))!!.toHashMap()

        /**
         * The Long comes back as the Double 1.766E12, and a list of objects becomes a list of
         * maps.
         */
        assertEquals(mapOf("at" to 1.766E12, "entities" to listOf(mapOf("enabled" to false, "name" to "a")), "ids" to listOf("q1", "q2")), map)
    }
}
