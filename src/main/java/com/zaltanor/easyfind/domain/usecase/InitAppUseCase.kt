package com.zaltanor.easyfind.domain.usecase

import android.content.Context
import android.os.Build
import com.zaltanor.easyfind.core.billing.BillingData
import com.zaltanor.easyfind.core.billing.BillingService
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.core.config.RemoteConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Use case to initialize things when the app starts: billing, remote config, a default language if none is saved
 * yet, and the widget hint flag on devices below Android O.
 */
@Singleton
class InitAppUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val remoteConfig: RemoteConfig,
    private val billingData: BillingData,
    private val localConfig: LocalConfig,
    private val billingService: BillingService
) {
    /**
     * Billing is set up first, and remote config is set up before it is fetched. The two local
     * defaults follow.
     */
    operator fun invoke() {
        billingService.initialize(context, billingData, localConfig)
        remoteConfig.initRemoteConfig()
        remoteConfig.fetchRemoteConfig()
        saveDefaultLanguage()
        setShouldShowWidgetHint()
    }

    private fun saveDefaultLanguage() {
        // Only fills in a language when none is stored, so a saved choice is never overwritten.
        if (localConfig.getLanguage().isEmpty()) localConfig.saveLanguage()
    }

    private fun setShouldShowWidgetHint() {
        // Below Android O the hint is marked as already shown, so it never appears on those
        // devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) localConfig.setWidgetHintShowed()
    }
}
