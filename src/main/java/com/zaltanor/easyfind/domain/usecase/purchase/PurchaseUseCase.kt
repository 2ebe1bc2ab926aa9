package com.zaltanor.easyfind.domain.usecase.purchase

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.zaltanor.easyfind.core.billing.IBillingService
import javax.inject.Inject

/// the use case is responsible of the data transformation or interpretation
class PurchaseUseCase @Inject constructor(
    private val billingService: IBillingService
) {

    /**
     * Passes the activity and SKU details straight to the billing service and returns its result
     * unchanged.
     */
    operator fun invoke(activity: Activity, skuDetails: SkuDetails) =
        billingService.purchase(activity, skuDetails)
}
