/*
 * Shows a Google Mobile Ads native ad inside a FrameLayout that inflates its ad layout into itself
 * during construction. Taps on the close and remove-ads buttons go to an optional listener.
 * showAds fills the headline, body and call-to-action text, registers those views and the media
 * view on the root layout, then attaches the ad, its media content and makes the view visible. The
 * last bound ad is kept so a repeat call with the same object does nothing.
 */
package com.zaltanor.easyfind.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltanor.easyfind.databinding.AdViewBinding
import com.google.android.gms.ads.nativead.NativeAd
import timber.log.Timber

class FindAdView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Assigned in init() during construction, so every later access sees the inflated layout.
     */
    private lateinit var binding: AdViewBinding

    interface OnAdsActionListener {
        fun onCloseAds()
        fun onRemoveAds()
    }

    /**
     * Stays null until a caller sets it; button taps with no listener do nothing.
     */
    var onAdsActionListener: OnAdsActionListener? = null

    /**
     * Null until the first showAds call, and nothing here clears it afterwards.
     */
    private var currentShowingAd: NativeAd? = null

    init {
        init()
    }
    
    private fun init() {
        val layoutInflater = LayoutInflater.from(context)
        // Passing true attaches the inflated layout as a child of this FrameLayout.
        binding = AdViewBinding.inflate(layoutInflater, this, true)

        binding.btnClose.setOnClickListener {
            onAdsActionListener?.onCloseAds()
        }

        binding.btnRemoveAds.setOnClickListener {
            onAdsActionListener?.onRemoveAds()
        }
    }

    fun showAds(ad: NativeAd) {
        Timber.d("showAds()")

        // Only the very same ad object is left as it is; any other ad is bound to the views.
        if (currentShowingAd === ad) {
            Timber.d("same ad, not update")
            return
        } else {
            currentShowingAd = ad

            binding.title.text = ad.headline
            binding.des.text = ad.body
            binding.btnAction.text = ad.callToAction
            binding.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

            // Register the asset views
            binding.rootLayout.headlineView = binding.title
            binding.rootLayout.bodyView = binding.des
            binding.rootLayout.mediaView = binding.mediaView
            binding.rootLayout.callToActionView = binding.btnAction

            // The ad is attached only after the four asset views above are assigned to the root
            // layout.
            binding.rootLayout.setNativeAd(ad)

            val mediaContent = ad.mediaContent

            // Use the mediaContent to populate the media view.
            if (mediaContent != null) {
                val mediaView = binding.rootLayout.mediaView
                // Reads back the media view that was registered on the root layout above.
                mediaView?.setMediaContent(mediaContent)
            }

            // Show ad
            visibility = View.VISIBLE
        }
    }
}
