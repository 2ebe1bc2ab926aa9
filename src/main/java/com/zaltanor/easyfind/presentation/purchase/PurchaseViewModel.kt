/*
 * Exposes the in-app billing flow to a purchase screen through four LiveData fields. `init` starts
 * coroutines in `viewModelScope` that copy the first element of each non-empty list from the SKU
 * query use case and from `BillingData` into those fields, and show a toast when verification
 * succeeds or fails. `purchase` starts a billing flow for the chosen SKU, and `retry` re-verifies
 * the last failed purchase and then clears it.
 */
package com.zaltanor.easyfind.presentation.purchase

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.billing.BillingData
import com.zaltanor.easyfind.core.config.RemoteConfig
import com.zaltanor.easyfind.domain.usecase.purchase.GetInAppSkuListUseCase
import com.zaltanor.easyfind.domain.usecase.purchase.PurchaseUseCase
import com.zaltanor.easyfind.domain.usecase.purchase.VerifyPurchaseUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class PurchaseViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val remoteConfig: RemoteConfig,
    private val billingData: BillingData,
    private val getInAppSkuListUseCase: GetInAppSkuListUseCase,
    private val purchaseUseCase: PurchaseUseCase,
    private val verifyPurchaseUseCase: VerifyPurchaseUseCase,
) : ViewModel() {

    /**
     * Holds the first SKU returned for the pro SKU id and stays empty until `init` has run and the
     * query yields a non-empty list.
     */
    val skuDetailsData = MutableLiveData<SkuDetails>()

    val purchaseData = MutableLiveData<Purchase>()

    val verifiedData = MutableLiveData<Purchase>()

    val verifyFailedData = MutableLiveData<Purchase>()

    /**
     * Call once before observing; each call launches four more collectors, which would post values
     * and show toasts again.
     */
    fun init() {
        // Only the pro SKU is queried; the first result is published
        viewModelScope.launch {
            getInAppSkuListUseCase.invoke(listOf(remoteConfig.skuPro()))
                .collectLatest {
                    if (it.isNotEmpty()) {
                        skuDetailsData.postValue(it[0])
                    }
                }
        }

        viewModelScope.launch {
            // Empty lists are skipped, so each field keeps its last posted purchase rather than
            // being cleared.
            billingData.purchaseList.asFlow().collectLatest {
                if (it.isNotEmpty()) {
                    purchaseData.postValue(it[0])
                }
            }
        }

        viewModelScope.launch {
            billingData.verifiedPurchaseList.asFlow().collectLatest {
                if (it.isNotEmpty()) {
                    verifiedData.postValue(it[0])
                    // Toasts use the application context, so they do not depend on a live
                    // activity.
                    showVerifySucceedHint()
                }
            }
        }

        viewModelScope.launch {
            billingData.verificationFailedPurchaseList.asFlow().collectLatest {
                if (it.isNotEmpty()) {
                    verifyFailedData.postValue(it[0])
                    showVerifyFailedHint()
                }
            }
        }
    }

    fun purchase(activity: Activity, skuDetails: SkuDetails) {
        purchaseUseCase.invoke(activity, skuDetails)
    }

    private fun verifyPurchase(purchase: Purchase) {
        verifyPurchaseUseCase.invoke(listOf(purchase))
    }

    fun retry() {
        // The value is read synchronously. If nothing failed, no verification starts and only the
        // clear below runs.
        verifyFailedData.value?.let {
            verifyPurchase(it)
        }

        // Posting null prevents a second `retry` from re-sending the same purchase, although
        // observers receive the null asynchronously.
        verifyFailedData.postValue(null)
    }

    private fun showVerifyFailedHint() {
        Toast.makeText(context, R.string.ads_verify_failed_hint, Toast.LENGTH_SHORT).show()
    }

    private fun showVerifySucceedHint() {
        Toast.makeText(context, R.string.ads_purchase_verify_succeed_hint, Toast.LENGTH_SHORT).show()
    }
}
