package com.zaltanor.easyfind.domain.usecase.purchase

import com.android.billingclient.api.Purchase
import com.zaltanor.easyfind.core.billing.IBillingService
import javax.inject.Inject

/// the use case is responsible of the data transformation or interpretation
class VerifyPurchaseUseCase @Inject constructor(
    private val billingService: IBillingService
) {

    /**
     * Passes the whole purchase list to the billing service and returns its result unchanged.
     */
    operator fun invoke(purchaseList: List<Purchase>) =
        billingService.verifyPurchase(purchaseList)
}
