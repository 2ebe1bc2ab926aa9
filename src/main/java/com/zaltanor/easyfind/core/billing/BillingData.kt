/*
 * Holds billing state as observable LiveData in one app-wide instance, so purchase lists,
 * verification results and the billing status can be shared between the billing code and its
 * observers.
 */
package com.zaltanor.easyfind.core.billing

import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.zaltanor.easyfind.domain.vo.BillingStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BillingData @Inject constructor() {
    val subPurchaseList = MutableLiveData<List<Purchase>>()
    val inAppPurchaseList = MutableLiveData<List<Purchase>>()
    val purchaseList = MutableLiveData<List<Purchase>>()

    val verifiedPurchaseList = MutableLiveData<List<Purchase>>()
    val verificationFailedPurchaseList = MutableLiveData<List<Purchase>>()

    /**
     * Unlike the purchase lists, which hold no value until one is set, this starts with a default
     * BillingStatus.
     */
    val billingStatus = MutableLiveData<BillingStatus>(BillingStatus())
}
