/*
 * Asks Firebase callable functions to verify a subscription or in-app purchase by sending the SKU
 * id, purchase token and package name. Each method suspends until the function's response has been
 * turned into an IAPMessage. The untyped response is written to JSON with Gson and parsed back,
 * which maps its keys onto IAPMessage fields by name.
 */
package com.zaltanor.easyfind.core.billing.iap

import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

class IAPVerify {

    suspend fun verifySubs(skuId: String, token: String, pkg: String): IAPMessage {
        // The coroutine resumes only from the continueWith callback, so it stays suspended until
        // the callable finishes.
        return suspendCoroutine {
            val functions = FirebaseFunctions.getInstance()
            val data = hashMapOf(
                "sku_id" to skuId,
                "purchase_token" to token,
                "package_name" to pkg
            )

            functions
                .getHttpsCallable("verifySubscription")
                .call(data)
                .continueWith { task ->
                    val result = task.result.data
                    // Round-tripping through JSON lets Gson map the response map onto IAPMessage
                    // without manual field extraction.
                    val jsonString = Gson().toJson(result)
                    println(jsonString)

                    val msg: IAPMessage = Gson().fromJson(jsonString, IAPMessage::class.java)

                    it.resume(msg)

                    msg
                }
        }
    }

    /**
     * Same flow as verifySubs; only the callable name differs.
     */
    suspend fun verifyInApps(skuId: String, token: String, pkg: String): IAPMessage {
        return suspendCoroutine {
            val functions = FirebaseFunctions.getInstance()
            val data = hashMapOf(
                "sku_id" to skuId,
                "purchase_token" to token,
                "package_name" to pkg
            )

            functions
                .getHttpsCallable("verifyInApp")
                .call(data)
                .continueWith { task ->
                    val result = task.result.data
                    val jsonString = Gson().toJson(result)
                    println(jsonString)

                    val msg = Gson().fromJson(jsonString, IAPMessage::class.java)

                    it.resume(msg)
                    Timber.d(msg.toString())

                    msg
                }
        }
    }
}
