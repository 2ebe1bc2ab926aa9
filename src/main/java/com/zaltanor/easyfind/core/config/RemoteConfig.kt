/*
 * Wraps Firebase Remote Config: initRemoteConfig sets a 600-second minimum fetch interval and
 * loads defaults from an XML resource, fetchRemoteConfig fetches and activates new values, and the
 * getters read single keys. Getters return the activated values, falling back to the loaded
 * defaults.
 */
package com.zaltanor.easyfind.core.config

import com.zaltanor.easyfind.R
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class RemoteConfig @Inject constructor() {
    fun initRemoteConfig(): Task<Void> {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The returned task completes once defaults are applied, so callers can wait on it before
        // reading values.
        return remoteConfig.setDefaultsAsync(R.xml.remote_config)
    }

    fun fetchRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The outcome is only logged; fetched values reach the getters once activated.
        remoteConfig.fetchAndActivate()
            .addOnSuccessListener(::onFetchSucceeded)
            .addOnFailureListener(::onFetchFailed)
    }


    private fun onFetchSucceeded(result: Boolean) {
        Timber.d("Fetch and active succeed")
    }

    private fun onFetchFailed(exception: Exception) {
        exception.message?.let { Timber.d(it) }
        Timber.d("Fetch and active failed")
    }

    fun skuPro(): String {
        return Firebase.remoteConfig.getString("sku_pro")
    }

    fun adsShowGap(): Int {
        // Remote Config numbers come back as Long; toInt keeps only the low 32 bits of values
        // outside the Int range.
        return Firebase.remoteConfig.getLong("ads_show_gap").toInt()
    }

    fun dialogSuperAdId(): String {
        return Firebase.remoteConfig.getString("ad_dialog_super")
    }

    fun dialogBasicAdId(): String {
        return Firebase.remoteConfig.getString("ad_dialog_basic")
    }
}
