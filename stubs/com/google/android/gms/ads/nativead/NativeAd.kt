// Stand-in for the native-ad classes of Google Mobile Ads (com.google.android.gms.ads.nativead), which no registry
// here serves: the ad's texts, its options, and plain views that keep the asset views and the ad they are given.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent

class NativeAd internal constructor(val headline: String?, val body: String?, val callToAction: String?) {
    /** A house ad has no image or video. */
    val mediaContent: MediaContent? = null

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

/** A house ad has no AdChoices mark and no media, so the options hold nothing. */
class NativeAdOptions private constructor() {
    class Builder {
        fun setAdChoicesPlacement(placement: Int) = this

        fun setMediaAspectRatio(ratio: Int) = this

        fun build() = NativeAdOptions()
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2
    }
}

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var mediaView: MediaView? = null
    var nativeAd: NativeAd? = null
        private set

    /**
     * Only keeps the ad, while the SDK's NativeAdView also registers the asset views for clicks
     * and impressions.
     */
    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }
}

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    var imageScaleType: ImageView.ScaleType? = null
        private set
    var mediaContent: MediaContent? = null
        private set

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        imageScaleType = scaleType
    }

    /**
     * Only keeps the content, while the SDK's MediaView shows its image or video.
     */
    fun setMediaContent(content: MediaContent) {
        mediaContent = content
    }
}
