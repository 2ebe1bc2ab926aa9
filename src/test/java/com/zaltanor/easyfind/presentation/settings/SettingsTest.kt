/*
 * Walks the settings screen under Robolectric. Every entry opens its screen or starts the expected
 * intent, icon settings are kept as a draft until back saves them, and the shortcut manager pins a
 * shortcut for a genre. Each test calls startHome and then openSettings. tap clicks a label and
 * settles until one text appears and another is gone, then asserts the first, so a timeout fails
 * naming the missing text. started pops the next activity Intent the application recorded, so each
 * check sees the one started by the click just before it.
 */
package com.zaltanor.easyfind.presentation.settings

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.ShadowVectorBitmap
import com.zaltanor.easyfind.appwidget.receiver.FolderWidgetReceiver
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.IconSize
import com.zaltanor.easyfind.presentation.MainActivity
import com.zaltanor.easyfind.presentation.appwidget.AppWidgetConfigActivity
import com.zaltanor.easyfind.utils.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startHome(): MainActivity {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.installApp("com.example.maps", "Maps", installTime = 2_000)
        AppHost.startProcess()
        return AppHost.launchMain().get()
            .also { AppHost.settle(10.0) { "Other" in AppHost.texts() } }
    }

    /** Clicks [text] and waits until the screen shows [shows] and no longer [hides]. */
    private fun tap(text: String, shows: String, hides: String) {
        AppHost.click(text)
        AppHost.settle(5.0) { AppHost.texts().let { shows in it && hides !in it } }
        assertTrue(shows, shows in AppHost.texts())
    }

    private fun openSettings() {
        AppHost.click("menu")
        tap("Settings", "Version", "menu")
    }

    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun everyEntryReachesItsScreenOrIntent() {
        val widgets = AppWidgetManager.getInstance(AppHost.context)
        // Turns on pin support in the shadow AppWidgetManager, which the Add widget check below
        // relies on to find a pinned widget.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        startHome()
        openSettings()
        // Checks titles and entries in their exact order; "back" and "version" are dropped before
        // comparing.
        assertEquals(
            listOf("Settings", "Pro (no ads)", "Icon settings", "Add widget", "Shortcut manager", "Feedback", "Privacy policy", "Version", "2.1.7"),
            AppHost.texts().filter { it != "back" && it != "version" }
        )
        val hint = "Pro removes all ads and lets your widgets show any folder."
        tap("Pro (no ads)", hint, "Version")
        tap("close", "Version", hint)
        tap("Icon settings", "Icons per row", "Version")
        tap("back", "Version", "Icons per row")
        tap("Shortcut manager", "Other", "Version")
        tap("back", "Version", "Other")

        AppHost.click("Add widget")
        val pinned = widgets.getAppWidgetIds(ComponentName(AppHost.context, FolderWidgetReceiver::class.java))
        // The pin request leaves exactly one widget of FolderWidgetReceiver.
        assertEquals(1, pinned.size)
        started().let {
            assertEquals(AppWidgetConfigActivity::class.java.name, it.component!!.className)
            // The default 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so a missing extra fails
            // unless the pinned id were 0.
            assertEquals(pinned[0], it.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        }
        AppHost.click("Feedback")
        started().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            // A SEND intent with a SENDTO mailto: selector, so only apps that handle mail are
            // offered.
            assertEquals(Intent.ACTION_SENDTO, it.selector!!.action)
            assertEquals("mailto:", it.selector!!.dataString)
        }
        AppHost.click("Privacy policy")
        started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(Constants.PRIVACY_POLICY_URL, it.dataString)
        }
        assertTrue("Settings" in AppHost.texts())
    }

    @Test
    fun iconSettingsAreSavedOnBackAndUsedByHome() {
        val activity = startHome()
        // Read again on each call, because the cell is laid out anew after every change.
        val mailCell = { AppHost.find("Mail").parent!!.boundsInRoot }
        val before = mailCell()
        openSettings()
        tap("Icon settings", "Mail", "Version")
        AppHost.click("4")
        AppHost.click("L")
        // Clicking 4 and L has not yet changed the stored 5 columns and small icons; the choice is
        // saved only on back.
        assertEquals(5, activity.localConfig.getIconNumColumn())
        assertEquals(IconSize.SMALL.size, activity.localConfig.getIconSize())
        // The preview already uses the new size; its height is compared with the home cell's
        // below.
        val preview = mailCell()
        tap("back", "Version", "Icons per row")
        assertEquals(4, activity.localConfig.getIconNumColumn())
        assertEquals(IconSize.LARGE.size, activity.localConfig.getIconSize())
        tap("back", "menu", "Version")
        val after = mailCell()
        val density = activity.resources.displayMetrics.density
        // Going from five columns to four widens each cell by 5/4, for example from 200 px to 250
        // px, within 2 px.
        assertEquals(before.width * 5 / 4, after.width, 2f)
        // The larger icon adds 16 dp to the cell, which is 24 px at density 1.5.
        assertEquals(before.height + 16 * density, after.height, 1f)
        assertEquals(after.height, preview.height, 1f)
    }

    @Test
    @Config(shadows = [ShadowVectorBitmap::class])
    fun eachGenreIconRequestsAPinnedShortcutToThatGenre() {
        startHome()
        openSettings()
        tap("Shortcut manager", "Other", "Version")
        // Genre icons are the clickable nodes without text, one per genre label.
        val icons = AppHost.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && AppHost.textOf(it).isEmpty() }
        val labels = listOf("Recent Install", "Other").map { AppHost.find(it).boundsInRoot }
        assertEquals(labels.size, icons.size)
        // The Other icon is the one whose centre lies horizontally nearest to the Other label.
        val other = icons.minBy { kotlin.math.abs(it.boundsInRoot.center.x - labels[1].center.x) }
        other.config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.settle(0.5)
        val shortcut = AppHost.context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single()
        assertEquals("Other", shortcut.shortLabel)
        assertEquals(MainActivity::class.java.name, shortcut.intent!!.component!!.className)
        assertEquals(Genre.OTHER.type, shortcut.intent!!.getIntExtra(Constants.EXTRA_GENRE, -1))
    }
}
