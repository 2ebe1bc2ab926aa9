/*
 * Tests how the pro status from billing spreads through the app. The test reaches the
 * BillingService instance that the running app created through the main view model and feeds it
 * purchases directly. It then checks LocalConfig, the ad fragment and the settings screen. A
 * second test opens the widget configuration screen as a pro user and saves a folder other than
 * the first.
 */
package com.zaltanor.easyfind.core.billing

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.domain.vo.BillingStatus
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.presentation.MainViewModel
import com.zaltanor.easyfind.presentation.appwidget.AppWidgetConfigActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingServiceTest {
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads a field declared on the receiver's own class by reflection, private ones included; a
     * null value throws.
     */
    private fun Any.field(name: String): Any =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!

    private fun openSettings() {
        AppHost.click("menu")
        AppHost.click("Settings")
        // Waits for the settings screen: its Version text is shown and the menu entry is gone.
        AppHost.settle(5.0) { "Version" in AppHost.texts() && "menu" !in AppHost.texts() }
    }

    @Test
    fun statusUpdateSetsProWhichClosesTheAdAndProGatesUntilNoPurchaseIsLeft() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.startProcess()
        val controller = AppHost.launchMain()
        AppHost.settle(10.0) { "Other" in AppHost.texts() }
        val activity = controller.get()
        // The BillingService that the app's start initialized.
        val billing = ViewModelProvider(activity)[MainViewModel::class.java]
            .field("initAppUseCase").field("billingService") as BillingService
        // A purchase built from raw JSON, so no billing connection is needed.
        val purchase = Purchase("""{"productId":"pro_upgrade","purchaseToken":"token-1","purchaseState":1}""", "signature")

        // A list with one purchase turns pro on.
        billing.updateBillingStatus(listOf(purchase))
        AppHost.settle(0.5)
        assertTrue(activity.localConfig.isPro())
        // Resume 3 is the ads_show_gap-th one: a pro user gets no ad.
        repeat(2) { controller.pause().resume(); AppHost.settle(0.5) }
        assertNull(activity.supportFragmentManager.findFragmentByTag("ads"))
        openSettings()
        assertFalse("Pro (no ads)" in AppHost.texts())

        // An empty purchase list turns pro off again, and the settings screen, still open, offers
        // the upgrade.
        billing.updateBillingStatus(emptyList())
        AppHost.settle(0.5)
        assertFalse(activity.localConfig.isPro())
        assertTrue("Pro (no ads)" in AppHost.texts())
    }

    @Test
    fun aProUserChoosesAnotherWidgetFolder() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.startProcess()
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
            .setClassName(AppHost.context, AppWidgetConfigActivity::class.java.name)
        val activity = Robolectric.buildActivity(AppWidgetConfigActivity::class.java, intent).setup().get()
        // Pro is stored after the screen is set up, so choosing the Other folder is gated on the
        // status at click time, not at start.
        activity.localConfig.setBillingStatus(BillingStatus(pro = true))
        AppHost.settle(10.0) { "Other" in AppHost.texts() }
        AppHost.click("Other")
        AppHost.click("Save")
        // Exactly one widget entry is stored, with the OTHER genre.
        assertEquals(Genre.OTHER.type, activity.localConfig.getWidgetInfoData()!!.widgetInfoList.single().genre)
        assertFalse(AppHost.texts().any { it.contains("needs Pro") })
    }
}
