/*
 * Runs start-up work and loads one native ad for the main screen. init launches the init use case
 * in viewModelScope. loadAds skips pro users and any resume count that is not a multiple of the
 * remote gap. It then tries the super ad unit first and falls back to the basic unit. A
 * successfully loaded ad is posted to nativeAdData for observers.
 */
package com.zaltanor.easyfind.presentation

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.core.config.RemoteConfig
import com.zaltanor.easyfind.domain.usecase.InitAppUseCase
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

class MainViewModel @Inject constructor(
    private val localConfig: LocalConfig,
    private val remoteConfig: RemoteConfig,
    private val initAppUseCase: InitAppUseCase,
): ViewModel() {

    val nativeAdData = MutableLiveData<NativeAd>()

    fun init(){
        viewModelScope.launch{
            initAppUseCase()
        }
    }

    fun loadAds(context: Context) {
        if(localConfig.isPro()){
            Timber.d("isPro, not load ads.")
            return
        }

        val adsShowGap = remoteConfig.adsShowGap()
        val resume = localConfig.getResumeCount()
        // With a gap of 3, resume counts 3 and 6 load ads, while 0 and 4 return early.
        if(resume == 0 || resume % adsShowGap != 0){
            Timber.d("not time to show ads.")
            return
        }

        val superAdId = remoteConfig.dialogSuperAdId()
        val adId = remoteConfig.dialogBasicAdId()

        Timber.d("superAdId = $superAdId")
        Timber.d("adId = $adId")
        // The callback receives null when loading fails, which triggers the fallback load of the
        // basic ad unit.
        loadAd(superAdId, context) { superLoadResult ->
            when (superLoadResult){
                null -> {
                    Timber.d("super load failed, load normal")
                    loadAd(adId, context){ normalResult ->
                        when(normalResult){
                            null ->{
                                Timber.d("normal load failed")
                            }
                            else ->{
                                Timber.d("normal load succeed")
                                // postValue can be called from any thread, so the ad callback need
                                // not run on the main thread.
                                nativeAdData.postValue(normalResult)
                            }
                        }
                    }
                }
                else -> {
                    Timber.d("super load succeed")
                    nativeAdData.postValue(superLoadResult)
                }
            }
        }
    }

    /**
     * Reports the result through block, passing the loaded ad, or passing null from
     * onAdFailedToLoad.
     */
    private fun loadAd(adId: String, context: Context, block: (NativeAd?) -> Unit){
        val adOption = NativeAdOptions.Builder()
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
            .build()

        AdLoader.Builder(context, adId)
            .forNativeAd { ad: NativeAd? ->
                block(ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Timber.d("ad load failed :${error.code} : $error")
                    block(null)
                }
            })
            .withNativeAdOptions(adOption)
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
