/*
 * Checks when MainActivity shows its ad dialog, tagged "ads", and what the dialog's buttons do. It
 * also checks how FindAdView binds one native ad after another. The first test counts resumes by
 * pausing and resuming the controller, then closes the ad. It then recreates the activity to see
 * the fragment come back, and taps remove-ads to reach the Pro hint. The second test binds two ads
 * in turn to one FindAdView and checks that each one becomes the NativeAdView's ad.
 */
package com.zaltanor.easyfind.presentation.dialog

import android.os.Looper
import android.widget.TextView
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.widget.FindAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsDialogFragmentTest {
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun everyGapthResumeShowsTheAdWhoseCloseAndRemoveAdsWork() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.startProcess()
        val controller = AppHost.launchMain()
        AppHost.settle(10.0) { "Other" in AppHost.texts() }
        // A lambda, so every call looks the fragment up again, including after recreate() has
        // replaced the activity.
        val ad = { controller.get().supportFragmentManager.findFragmentByTag("ads") as AdsDialogFragment? }
        // ads_show_gap is 3 in res/xml/remote_config.xml: resumes 1 and 2 show nothing, 3 the ad.
        fun resume(times: Int) = repeat(times) { controller.pause().resume(); AppHost.settle(0.5) }
        // The launch's own resume counts as the first of the three, so the second pause and resume
        // already brings up the ad.
        assertNull(ad())
        resume(1)
        assertNull(ad())
        resume(1)
        val view = ad()!!.requireView()
        assertEquals("App Finder house ad", view.requireViewById<TextView>(R.id.title).text)
        assertTrue(view.requireViewById<TextView>(R.id.des).text.contains("dialog-native-super"))
        assertEquals("OK", view.requireViewById<TextView>(R.id.btn_action).text)
        view.requireViewById<android.view.View>(R.id.btn_close).performClick()
        AppHost.settle(0.5)
        assertNull(ad())

        // A turn of the device recreates the screen; the kept ad shows again.
        resume(3)
        controller.recreate()
        AppHost.settle(1.0)
        assertEquals("App Finder house ad", ad()!!.requireView().requireViewById<TextView>(R.id.title).text)
        ad()!!.requireView().requireViewById<android.view.View>(R.id.btn_remove_ads).performClick()
        val hint = "Pro removes all ads and lets your widgets show any folder."
        AppHost.settle(5.0) { hint in AppHost.texts() }
        // Remove ads closes the dialog and shows the Pro hint in its place.
        assertNull(ad())
        assertTrue(hint in AppHost.texts())
    }

    @Test
    fun eachNewAdIsBoundEvenWithTheSameOrNoHeadline() {
        val view = FindAdView(AppHost.context)
        val root = view.requireViewById<NativeAdView>(R.id.root_layout)
        // Both ads share the null first argument and the OK label; only the second text differs,
        // so the check shows the second ad was bound too.
        listOf(NativeAd(null, "First", "OK"), NativeAd(null, "Second", "OK")).forEach { ad ->
            view.showAds(ad)
            assertEquals(ad, root.nativeAd)
        }
        assertEquals("Second", view.requireViewById<TextView>(R.id.des).text)
    }
}
