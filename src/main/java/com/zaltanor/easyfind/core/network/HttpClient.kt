/*
 * Provides one shared OkHttpClient, reached through HttpClient.instance and then getOkHttpClient,
 * which builds the client on first call and reuses it afterwards. Every request through it passes
 * PlayInterceptor, which repeats non-2xx responses.
 */
package com.zaltanor.easyfind.core.network

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import timber.log.Timber

class HttpClient {

    private var okHttpClientInstance: OkHttpClient? = null
    
    fun getOkHttpClient(): OkHttpClient {
        if (okHttpClientInstance == null) {
            okHttpClientInstance = OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(PlayInterceptor())
                .build()
        }
        return okHttpClientInstance!!
    }

    class PlayInterceptor: Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var response = chain.proceed(chain.request())
            val tryCount = 3
            Timber.d("response Code = ${response.code}")
            // Up to 3 retries follow the first attempt, so a server that always fails is hit 4
            // times and the last failed response is returned.
            for (i in 0 until tryCount) {
                // Only retry requests that did not succeed
                if (response.isSuccessful) break
                // Closes the failed response before reissuing, releasing its body and connection.
                response.close()
                Timber.d("retry times: " + (i + 1))
                response = chain.proceed(chain.request())
            }
            return response
        }

    }
    companion object {
        val instance: HttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HttpClient() }
    }

}
