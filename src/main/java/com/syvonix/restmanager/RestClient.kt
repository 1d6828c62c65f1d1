package com.syvonix.restmanager

import com.syvonix.restmanager.token.TokenManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's REST services. [baseUrl] is the backend's address: the system property
 * "syvonix.rest.baseUrl" or 127.0.0.1; tests and the start set it to the server they run.
 * Every request carries TokenManager's user token in the Authorization header.
 */
object RestClient {

    var baseUrl: String = System.getProperty("syvonix.rest.baseUrl") ?: "http://127.0.0.1:8080/"

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val tokens = TokenManager.getTokenBundle()
            val request = chain.request().newBuilder()
            if (tokens != null) request.header("Authorization", "${tokens.tokenType} ${tokens.accessToken}")
            chain.proceed(request.build())
        }
        .build()

    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
