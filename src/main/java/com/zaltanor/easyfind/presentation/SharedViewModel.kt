/*
 * Exposes the user's pro status as LiveData. The value starts from the locally stored flag and
 * then follows billing status updates.
 */
package com.zaltanor.easyfind.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.zaltanor.easyfind.core.billing.BillingData
import com.zaltanor.easyfind.core.config.LocalConfig
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SharedViewModel @Inject constructor(
    private val billingData: BillingData,
    private val localConfig: LocalConfig
) : ViewModel() {

    val isPro: MutableLiveData<Boolean> = MutableLiveData(false)

    fun init(){
        isPro.postValue(localConfig.isPro())
        viewModelScope.launch {
            billingData.billingStatus.asFlow()
                .collectLatest {
                    isPro.postValue(it.pro)
                }
        }

    }

}
