/*
 * Wraps the Play Billing client so the app can query, buy, verify and acknowledge in-app items and
 * keep a shared "pro" flag. initialize stores the context, shared BillingData and LocalConfig,
 * seeds the billing status from local storage, builds the client with a purchase listener and
 * connects. When setup finishes, owned in-app purchases are queried, checked through IAPVerify,
 * acknowledged, posted to BillingData and used to set pro. New purchases from the listener go
 * through verifyPurchase, which appends verified ones to the in-app list. initialize must run
 * first, because the lateinit fields are read without checks everywhere except confirmPurchase.
 */
package com.zaltanor.easyfind.core.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.zaltanor.easyfind.core.billing.iap.IAPVerify
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.vo.BillingStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class BillingService @Inject constructor() : IBillingService, CoroutineScope {

    /**
     * The getter creates a new Job on each access, so every launch runs on the main dispatcher
     * under its own fresh parent job.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + Job()

    private lateinit var context: Context
    private lateinit var billingData: BillingData
    private lateinit var localConfig: LocalConfig
    private lateinit var billingClient: BillingClient

    override fun initialize(
        context: Context,
        billingData: BillingData,
        localConfig: LocalConfig
    ) {
        this.context = context
        this.billingData = billingData
        this.localConfig = localConfig

        //Initial Billing Status from local
        localConfig.getBillingStatus()?.let {
            Timber.d("initial billing status: $it")
            billingData.billingStatus.postValue(it)
        }

        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener { billingResult, purchaseList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The raw list is posted before any verification, and is posted even when it
                    // is null.
                    billingData.purchaseList.postValue(purchaseList)
                    if (purchaseList != null) {
                        verifyPurchase(purchaseList)
                    }
                }
            }.build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The purchase query runs whatever response code setup reported.
                fetchPurchaseList()
            }

            override fun onBillingServiceDisconnected() {}

        })
    }

    private fun fetchPurchaseList() {
        // Check for InApp Items.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                launch {
                    // Only the first sku of each purchase is compared, so a verified purchase
                    // whose first sku is sku_remove_ads is dropped and does not count toward pro.
                    val list = iapCheck(purchaseList).filter { it.skus[0] != "sku_remove_ads" }
                    billingData.inAppPurchaseList.postValue(list)

                    Timber.d("Purchased inApp List:")
                    list.forEach {
                        confirmPurchase(it)
                        it.skus.forEach { info ->
                            Timber.d(info)
                        }
                    }

                    // Example: two owned purchases, one failing verification and the other
                    // sku_remove_ads, leave an empty list, so pro becomes false.
                    updateBillingStatus(list)
                }
            }
        }
    }

    override suspend fun getSubSkuList(skuIdList: List<String>): List<SkuDetails>? {
        // Bridges the callback into a suspend call; the result is null when the response code is
        // not OK or the client returns no list.
        return suspendCoroutine { continuation ->
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuIdList).setType(BillingClient.SkuType.SUBS)

            billingClient.querySkuDetailsAsync(params.build()) { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(list?.toList())
                } else {
                    continuation.resume(null)
                }
            }
        }
    }

    override suspend fun getInAppSkuList(skuIdList: List<String>): List<SkuDetails>? {
        return suspendCoroutine { continuation ->
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP)

            billingClient.querySkuDetailsAsync(params.build()) { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(list?.toList())
                } else {
                    continuation.resume(null)
                }
            }
        }
    }

    override fun purchase(activity: Activity, skuDetails: SkuDetails) {
        billingClient.launchBillingFlow(activity,
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        )
    }

    /**
     * Verifies purchases reported by the listener, acknowledges the ones that pass, adds them to
     * the in-app list and reports which purchases passed.
     */
    override fun verifyPurchase(purchaseList: List<Purchase>) {
        launch {
            val list = iapCheck(purchaseList)

            list.forEach {
                confirmPurchase(it)
            }

            list.forEach { p ->
                billingData.inAppPurchaseList.value?.toMutableList()?.let {
                    it.add(p)
                    billingData.inAppPurchaseList.value = it
                    updateBillingStatus(it)
                }
            }

            // The whole input counts as failed only when no purchase passed; with a partial pass,
            // only the passing purchases are posted and the rest are not reported.
            if (list.isEmpty()) {
                billingData.verificationFailedPurchaseList.postValue(purchaseList)
            } else {
                billingData.verifiedPurchaseList.postValue(list)
            }
        }
    }

    internal fun updateBillingStatus(purchaseList: List<Purchase>) {
        // With no current status nothing is posted or saved; otherwise the same status object is
        // changed in place, reposted and persisted.
        val status = billingData.billingStatus.value
        status?.let {
            it.pro = purchaseList.isNotEmpty()
            billingData.billingStatus.postValue(it)

            localConfig.setBillingStatus(it)
            Timber.d("updateBillingStatus : $it")
        }
    }

    override fun dispose() {
        billingClient.endConnection()
    }

    //=================================================================================================
    // Security
    //=================================================================================================
    // Verifies each purchase in a child coroutine and resumes with those that pass the check.
    internal suspend fun iapCheck(purchaseList: List<Purchase>): List<Purchase> =
        coroutineScope {
            // The child is launched in the caller's scope, so it inherits the caller's context,
            // and suspendCoroutine resumes once every purchase has been checked in order.
            suspendCoroutine { continuation ->
                launch {
                    val iapVerify = IAPVerify()
                    val list = mutableListOf<Purchase>()

                    purchaseList.forEach {
                        // Only the first sku of each purchase is sent, along with its token and
                        // this app's package name.
                        val result = iapVerify.verifyInApps(it.skus[0], it.purchaseToken, context.packageName)
                        // Any status other than 200 leaves the purchase out of the result.
                        if (result.status == 200) {
                            list.add(it)
                        }
                    }
                    continuation.resume(list)
                }
            }
        }

    //=================================================================================================
    // Helper Functions
    //=================================================================================================

    internal fun confirmPurchase(purchase: Purchase) {
        val ackPurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // The check lets this run before initialize without throwing; the acknowledgement result
        // is ignored.
        if (::billingClient.isInitialized) {
            billingClient.acknowledgePurchase(ackPurchaseParams) { }
        }
    }
}
