// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here serves with
// the native-ad API. No ad server is reached: MobileAds does nothing, and an AdLoader answers a non-empty ad unit
// id with one plain house ad and an empty one with a load error.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}

    /**
     * The configuration is dropped here, while the Mobile Ads SDK applies it to every later ad
     * request.
     */
    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds = emptyList<String>()

        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }

        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError(code=$code, message=$message)"
}

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

/** The image or video of an ad; a house ad has none. */
interface MediaContent

class AdLoader private constructor(
    private val context: Context,
    private val adUnitId: String,
    private val onNativeAd: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    /**
     * The request is ignored and the listener runs before loadAd returns, while the SDK's AdLoader
     * loads over the network and calls back later.
     */
    fun loadAd(request: AdRequest) {
        if (adUnitId.isEmpty()) {
            adListener?.onAdFailedToLoad(LoadAdError(1, "No ad unit id"))
            return
        }
        val app = context.applicationInfo.loadLabel(context.packageManager)
        onNativeAd?.onNativeAdLoaded(
            NativeAd("$app house ad", "A house ad of $app for ad unit $adUnitId: no ad server is reached here.", "OK")
        )
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var onNativeAd: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onNativeAd = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        /** A house ad has no AdChoices mark and no media, so the options change nothing. */
        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(context, adUnitId, onNativeAd, adListener)
    }
}
