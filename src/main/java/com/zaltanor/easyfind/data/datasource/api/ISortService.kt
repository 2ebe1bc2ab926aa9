/*
 * Defines the contract for giving an App a genre, plus a default helper that fetches a page's HTML
 * through the shared OkHttp client. The helper suspends until OkHttp's asynchronous callback
 * resumes it. Failures come back as the NETWORK_ERROR string, not as exceptions.
 */
package com.zaltanor.easyfind.data.datasource.api

import com.zaltanor.easyfind.core.network.HttpClient
import com.zaltanor.easyfind.domain.vo.App
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

interface ISortService {

    suspend fun sort(app: App): App

    /**
     * Never throws on failure: a failed call, a missing body or a body that breaks off resumes
     * with NETWORK_ERROR, so callers must compare against that value.
     */
    suspend fun getHtmlSource(url: String): String = suspendCoroutine{ cont ->
        val httpClient = HttpClient.instance.getOkHttpClient()
        val request: Request = Request.Builder()
            .url(url)
            .build()

        // enqueue runs the call on OkHttp's own threads, and the coroutine resumes from whichever
        // callback fires.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resume(NETWORK_ERROR)
            }
            override fun onResponse(call: Call, response: Response) {
                if (response.body != null) {
                    // The status is only logged, so an error page that has a body is returned as
                    // HTML, not as NETWORK_ERROR.
                    Timber.w("code = " + response.code)
                    // runCatching turns a failed body read into NETWORK_ERROR.
                    cont.resume(runCatching { response.body!!.string() }.getOrDefault(NETWORK_ERROR))
                } else {
                    cont.resume(NETWORK_ERROR)
                }
            }
        })
    }

    companion object {
        const val NETWORK_ERROR = "network_error"
    }
}
