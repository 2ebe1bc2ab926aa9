/*
 * Drives AppWidgetConfigActivity through Robolectric's widget manager shadow. configure() installs
 * system apps, registers FolderWidgetReceiver as a provider, optionally binds a widget id and
 * sends it the first update, then opens the page and waits for its folder list. The tests click
 * through the page's texts and check three things: the WidgetInfo saved in LocalConfig, the
 * activity's result, and what the bound widget draws, read back through widgetTexts. Without an id
 * the page must end with RESULT_CANCELED, and a Pro billing status lets another folder be picked
 * without the purchase hint.
 */
package com.zaltanor.easyfind.presentation.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.appwidget.receiver.FolderWidgetReceiver
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.vo.BillingStatus
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.WidgetInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 17: the widget's configuration page, opened by the launcher for a placed widget. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetConfigActivityTest {
    /**
     * Getters, so both always follow the context of the current process.
     */
    private val context get() = AppHost.context
    private val manager get() = AppWidgetManager.getInstance(context)

    @After fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Three system apps (folders Recent Install and System) and a placed widget [id]. */
    private fun configure(id: Int?) = run {
        (1..3).forEach { AppHost.installApp("com.android.sys$it", "Sys$it", system = true, installTime = it * 1000L) }
        // The process starts after the apps are installed, so its first load sees all three.
        AppHost.startProcess()
        val provider = ComponentName(context, FolderWidgetReceiver::class.java)
        // The provider has to be listed as installed before the shadow can bind widget ids to it
        // below.
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
        id?.let {
            // Binding a widget sends its provider the first update, as a device's widget service does.
            shadowOf(manager).bindAppWidgetId(it, provider)
            context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(it)))
        }
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        // With no id, the extra is left out entirely; withoutAWidgetIdItFinishesCancelled depends
        // on that.
        id?.let { intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it) }
        Robolectric.buildActivity(AppWidgetConfigActivity::class.java, intent).setup().get()
            .also { AppHost.settle(8.0) { "System" in AppHost.texts() } }
    }

    private fun widgetTexts(id: Int): List<String> {
        // Walks depth first, visiting each view before its children, so the texts come out in
        // layout order.
        fun views(v: View?): List<View> = listOfNotNull(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Reads the view the shadow holds for that widget id and keeps only the text of its
        // TextViews.
        return views(shadowOf(manager).getViewFor(id)).filterIsInstance<TextView>().map { it.text.toString() }
    }

    @Test
    fun setsTheSizeOffersProForAnotherFolderAndSavesTheWidget() {
        val activity = configure(42)
        // The defaults are 3 rows by 3 columns, and both folders are offered.
        assertEquals(listOf("Widget settings", "Save", "Rows", "3", "Columns", "3", "Recent Install", "System"), AppHost.texts())

        // Another folder needs Pro: the hint's "Yes" opens the purchase page.
        AppHost.click("Recent Install")
        AppHost.click("Yes")
        assertTrue("Pro (no ads)" in AppHost.texts())
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.settle(1.0)

        // The first "3" is the rows picker. Once 2 is picked, the only "3" left belongs to the
        // columns picker, which then gets 4.
        AppHost.click("3")
        AppHost.click("2")
        AppHost.click("3")
        AppHost.click("4")
        assertEquals(listOf("Rows", "2", "Columns", "4"), AppHost.texts().subList(2, 6))
        AppHost.click("Save")
        // The stored entry is id 42, System, 4 columns and 2 rows; the folder stays System because
        // Recent Install was never bought.
        assertEquals(listOf(WidgetInfo(42, Genre.SYSTEM.type, 4, 2)), LocalConfig(context).getWidgetInfoData()!!.widgetInfoList)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(42, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // The page hands the same id back in an OK result and closes.
        assertTrue(activity.isFinishing)
        // The update broadcast has the widget draw the folder.
        AppHost.settle(10.0) { "System" in widgetTexts(42) }
        assertEquals(listOf("System"), widgetTexts(42))
    }

    @Test
    fun aProUserPicksAnotherFolder() {
        LocalConfig(context).setBillingStatus(BillingStatus(pro = true))
        configure(43)
        AppHost.click("Recent Install")
        // A Pro user gets no purchase hint, so its No button never appears.
        assertFalse("No" in AppHost.texts())
        AppHost.click("Save")
        // Pro saves the chosen folder with the default size of 3 by 3.
        assertEquals(listOf(WidgetInfo(43, Genre.RECENT_INSTALL.type, 3, 3)), LocalConfig(context).getWidgetInfoData()!!.widgetInfoList)
    }

    @Test
    fun withoutAWidgetIdItFinishesCancelled() {
        val activity = configure(null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
