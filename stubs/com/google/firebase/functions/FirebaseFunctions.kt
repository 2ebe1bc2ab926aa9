// Stand-in for Firebase Cloud Functions (com.google.firebase:firebase-functions), which no registry here serves.
// No purchase-verification server can be reached here: every callable completes with the refusal
// {"status": 503, "message": ...}, so no purchase is ever verified.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance() = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    /**
     * The data is never sent, while the SDK posts it over HTTPS to the named function.
     */
    fun call(data: Any?): Task<HttpsCallableResult> = Tasks.forResult(
        HttpsCallableResult(mapOf("status" to 503, "message" to "$name: no server can be reached here"))
    )
}

class HttpsCallableResult internal constructor(val data: Any?)
