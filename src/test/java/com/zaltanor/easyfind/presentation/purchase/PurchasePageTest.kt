/*
 * Checks the Pro purchase page when no billing store answers. Tapping the product changes nothing
 * and the app stays unpaid, and a purchase broadcast in the store's format is refused on
 * verification, and again on retry. openPurchasePage walks from home through the menu and
 * Settings, each time waiting until the new screen's text is shown and the old screen's text is
 * gone. tap finds its node through button, which demands exactly one clickable node with that
 * label, then runs its OnClick action directly and settles.
 */
package com.zaltanor.easyfind.presentation.purchase

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchasePageTest {
    /**
     * Text found only on the purchase page, used to tell whether it has opened or closed.
     */
    private val hint = "Pro removes all ads and lets your widgets show any folder."

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Home -> menu -> Settings -> Pro: the purchase page. */
    private fun openPurchasePage(): MainActivity {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.startProcess()
        val activity = AppHost.launchMain().get()
        AppHost.settle(10.0) { "Other" in AppHost.texts() }
        AppHost.click("menu")
        AppHost.click("Settings")
        // Both parts are needed: Settings counts as shown only once the home menu has gone.
        AppHost.settle(5.0) { "Version" in AppHost.texts() && "menu" !in AppHost.texts() }
        AppHost.click("Pro (no ads)")
        AppHost.settle(5.0) { hint in AppHost.texts() && "Version" !in AppHost.texts() }
        return activity
    }

    /** The page's bottom button (the title above it may show the same text). */
    private fun button(label: String) =
        AppHost.nodes().single { AppHost.textOf(it) == label && it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun tap(label: String) {
        button(label).config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.settle(1.0)
    }

    @Test
    fun purchasePageWithoutAStoreOffersProAndStaysUnpaid() {
        val activity = openPurchasePage()
        assertTrue(hint in AppHost.texts())
        // No billing service answers, so no price arrives and the button keeps the product title.
        tap("Pro (no ads)")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.localConfig.isPro())
        AppHost.click("close")
        AppHost.settle(5.0) { hint !in AppHost.texts() }
        assertTrue("Pro (no ads)" in AppHost.texts() && "Version" in AppHost.texts())
    }

    @Test
    fun aPurchaseTheStoreReportsIsRefusedByVerificationAndRetryIsRefusedAgain() {
        val activity = openPurchasePage()
        // The store's part: the purchase result the billing library receives after a purchase.
        val json = """{"orderId":"GPA.1","packageName":"com.zaltanor.easyfind","productId":"pro_upgrade",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1"}"""
        // Response code 0 is the billing OK code and purchaseState 0 marks the purchase as made,
        // so only verification can refuse it.
        AppHost.context.sendBroadcast(
            Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", arrayListOf(json))
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", arrayListOf("signature"))
        )
        AppHost.settle(3.0) { "Verification failed, tap to retry" in AppHost.texts() }
        assertEquals("The purchase could not be verified", ShadowToast.getTextOfLatestToast())
        tap("Verification failed, tap to retry")
        // The second toast comes from the retry, which ran verification again and failed again.
        assertEquals(2, ShadowToast.shownToastCount())
        // button throws unless exactly one clickable node has this label, so this checks that the
        // button still shows it after the retry.
        button("Verification failed, tap to retry")
        assertFalse(activity.localConfig.isPro())
    }
}
