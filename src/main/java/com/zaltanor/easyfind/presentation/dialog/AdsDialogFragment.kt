/*
 * Shows a native ad inside a dialog fragment. The ad comes in through the constructor and is bound
 * to the inflated view in onViewCreated. The view's actions are then routed out: remove requests
 * go to onRemoveAdsListener, and close requests dismiss the dialog.
 */
package com.zaltanor.easyfind.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltanor.easyfind.databinding.FragmentAdsBinding
import com.zaltanor.easyfind.presentation.BaseDialogFragment
import com.zaltanor.easyfind.widget.FindAdView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Because nativeAd defaults to null, the class gets a no-argument constructor, which the fragment
 * manager needs to recreate it.
 */
class AdsDialogFragment(private val nativeAd: NativeAd? = null) : BaseDialogFragment() {

    private lateinit var binding: FragmentAdsBinding
    /**
     * This is read only when the remove action fires, so the host may assign it after showing the
     * dialog; while it is null, remove taps do nothing.
     */
    var onRemoveAdsListener: OnRemoveAdsListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attach leaves adding the returned root to the framework.
        binding = FragmentAdsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A dialog restored by the fragment manager has no ad (it can't be saved), so it closes.
        nativeAd?.also {
            with(binding.adsView) {
                showAds(it)
                // The view must already hold the ad from showAds before its actions are wired to
                // this dialog.
                onAdsActionListener = object : FindAdView.OnAdsActionListener {
                    override fun onRemoveAds() {
                        onRemoveAdsListener?.onRemoveAds()
                    }

                    override fun onCloseAds() {
                        dismiss()
                    }
                }
            }
        } ?: dismiss()
    }

    override fun marginHorizontal() = 20

    /**
     * The host implements this to handle a remove-ads request; the dialog itself stays open when
     * it fires.
     */
    interface OnRemoveAdsListener {
        fun onRemoveAds()
    }
}
