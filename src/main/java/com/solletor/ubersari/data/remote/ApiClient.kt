/*
 * Builds one shared Retrofit service whose OkHttp client adds the current access token to each
 * request and logs request and response headers with that token redacted. setToken can be called
 * from any thread at any time; because the field is volatile, requests built afterwards pick up
 * the new value.
 */
package com.solletor.ubersari.data.remote

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    @Volatile
    private var token: String? = null

    private const val BASE_URL = "https://cbt-server.example/api/"

    fun setToken(newToken: String?) {
        token = newToken
    }

    private val authInterceptor = Interceptor { chain ->
        val original = chain.request()
        val requestBuilder = original.newBuilder()

        // A null or blank token sends the request with no auth headers at all.
        val localToken = token?.takeIf { it.isNotBlank() }

        if (localToken != null) {
            requestBuilder.addHeader("Authorization", "Bearer $localToken")
            requestBuilder.addHeader("X-Access-Token", localToken)
        }

        chain.proceed(requestBuilder.build())
    }

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS
        // Keep the access token out of the logged headers
        redactHeader("Authorization")
        redactHeader("X-Access-Token")
    }

    /**
     * Auth is added before logging, so the logger sees the added headers, which is why both are
     * redacted above.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val apiService: ApiService =
        retrofit.create(ApiService::class.java)
}
