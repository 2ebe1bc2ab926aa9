/*
 * Checks the one-time invitation on the home screen. With pinning supported, the app asks whether
 * to place the SYSTEM folder as a widget. Yes must pin one widget for the folder receiver and open
 * its configuration screen, and a later launch must show the folder without asking again.
 */
package com.zaltanor.easyfind.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.appwidget.receiver.FolderWidgetReceiver
import com.zaltanor.easyfind.presentation.appwidget.AppWidgetConfigActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 15: home invites once to put the SYSTEM folder on the home screen; "Yes" pins the widget. */
@RunWith(RobolectricTestRunner::class)
class WidgetInviteTest {
    /**
     * Compared as a whole text against the screen, so the wording must match the dialog exactly.
     */
    private val invite = "Put this folder on your home screen as a widget?"

    @After fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startApp() {
        AppHost.launchMain()
    }

    @Test
    fun invitesOnceAndYesPinsTheWidget() {
        AppHost.installApp("com.android.settings", "Settings", system = true, installTime = 1_000)
        AppHost.startProcess()
        val manager = AppWidgetManager.getInstance(AppHost.context)
        // Set before the app starts, so the shadow manager accepts the pin request when Yes is
        // tapped.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        startApp()
        AppHost.settle(8.0) { invite in AppHost.texts() }
        // The dialog previews the SYSTEM folder with its name.
        assertEquals(listOf(invite, "System", "No", "Yes"), AppHost.texts().dropWhile { it != invite })

        AppHost.click("Yes")
        // Exactly one widget id is bound to the folder receiver after Yes.
        val ids = manager.getAppWidgetIds(ComponentName(AppHost.context, FolderWidgetReceiver::class.java))
        assertEquals(1, ids.size)
        // The pin's callback (FolderWidgetPinnedReceiver) opens the widget's configuration.
        val config = shadowOf(AppHost.context as android.app.Application).nextStartedActivity
        assertEquals(AppWidgetConfigActivity::class.java.name, config.component!!.className)
        // The configuration screen receives the pinned widget's id rather than the default 0.
        assertEquals(ids[0], config.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertFalse(invite in AppHost.texts())

        // A second launch in the same process: the folder still shows and the invitation does not
        // come back.
        startApp()
        AppHost.settle(3.0)
        assertTrue("System" in AppHost.texts())
        assertFalse(invite in AppHost.texts())
    }
}
