/*
 * Looks up in-app SKU details through the billing service in a flow that runs on IO when collected
 * and emits one list, which is empty when the lookup returns null or throws.
 */
package com.zaltanor.easyfind.domain.usecase.purchase

import com.android.billingclient.api.SkuDetails
import com.zaltanor.easyfind.core.billing.IBillingService
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/// the use case is responsible of the data transformation or interpretation
class GetInAppSkuListUseCase @Inject constructor(
    private val billingService: IBillingService
) {

    suspend operator fun invoke(skuIdList: List<String>): Flow<List<SkuDetails>> = flow {

        // A null result becomes an empty list, so collectors never receive null.
        emit(billingService.getInAppSkuList(skuIdList) ?: listOf())

    }.catch {
        // An upstream failure is replaced by an empty list instead of reaching the collector.
        emit(listOf())
    }.flowOn(Dispatchers.IO)
}
