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
}
