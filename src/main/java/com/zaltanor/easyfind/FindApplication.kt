/*
 * Application start-up: applies Material dynamic colors to activities, sets the Mobile Ads request
 * configuration with one test device id, initializes the ads SDK, and installs Timber's debug
 * logging tree.
 */
package com.zaltanor.easyfind

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.color.DynamicColors
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class FindApplication : Hilt_FindApplication() {

    override fun onCreate() {
        super.onCreate()
        DynamicColors.applyToActivitiesIfAvailable(this)
        // The request configuration is set before initialize, so the test device list is already
        // in place when the SDK starts.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(listOf("F4B0E00C4D37B2020C5B6F6753A383F7"))
                .build()
        )
        MobileAds.initialize(this)
        // plant timber
        Timber.plant(Timber.DebugTree())
    }
}
