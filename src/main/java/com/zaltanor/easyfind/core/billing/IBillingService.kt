/*
 * Contract for a billing backend: initialize hands it the shared BillingData and LocalConfig, the
 * suspend queries return SKU details or null, and purchase and verifyPurchase act on a chosen SKU
 * and on purchases.
 */
package com.zaltanor.easyfind.core.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.zaltanor.easyfind.core.config.LocalConfig

interface IBillingService {
    fun initialize(context: Context, billingData: BillingData, localConfig: LocalConfig)
    fun dispose()
    suspend fun getSubSkuList(skuIdList: List<String>): List<SkuDetails>?
    suspend fun getInAppSkuList(skuIdList: List<String>): List<SkuDetails>?
    fun purchase(activity: Activity, skuDetails: SkuDetails)
    fun verifyPurchase(purchaseList: List<Purchase>)
}
