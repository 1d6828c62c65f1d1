package com.syvonix.restmanager.token

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import com.weltatec.android.datastore.TokenBundle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Keeps the two bearer tokens the app is handed (the event's, in the refresh-token slot, and the user's)
 * in a Proto DataStore of [TokenBundle].
 */
object TokenManager {

    private lateinit var dataStore: DataStore<TokenBundle>

    fun init(context: Context) {
        if (!::dataStore.isInitialized) {
            dataStore = DataStoreFactory.create(TokenBundleSerializer) {
                context.applicationContext.dataStoreFile("token_bundle.pb")
            }
        }
    }

    fun saveTokens(refreshToken: String, accessToken: String) {
        runBlocking {
            dataStore.updateData {
                it.toBuilder().setRefreshToken(refreshToken).setAccessToken(accessToken).setTokenType("Bearer").build()
            }
        }
    }

    fun getTokenBundle(): TokenBundle? =
        runBlocking { dataStore.data.first() }.takeIf { it != TokenBundle.getDefaultInstance() }
}
