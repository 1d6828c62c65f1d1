/*
 * Checks that TokenManager, once initialised with the Robolectric application context, stores an
 * event token and a user token and returns them as refreshToken and accessToken respectively.
 */
package com.syvonix.restmanager.token

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {
    @Test
    fun savesBothTokensAndReadsThemBack() {
        TokenManager.init(ApplicationProvider.getApplicationContext())
        TokenManager.saveTokens("event-token", "user-token")

        val bundle = TokenManager.getTokenBundle()!!
        assertEquals("event-token", bundle.refreshToken)
        assertEquals("user-token", bundle.accessToken)
    }
}
