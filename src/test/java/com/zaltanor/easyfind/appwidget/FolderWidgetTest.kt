/*
 * Drives the folder widget end to end. The app first stores a folder of five system apps. The test
 * then binds widget ids to the widget receiver, writes each id's genre and grid size into
 * LocalConfig, sends the host's update broadcast, and reads back what the shadow AppWidgetManager
 * holds for that id. label and grid flatten that view tree to compare the folder name and the icon
 * layout, and a deletion broadcast must drop the widget from the stored list.
 */
package com.zaltanor.easyfind.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.appwidget.receiver.FolderWidgetReceiver
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.vo.Genre
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Job 16: the folder widget draws each placed widget's stored genre as a grid. */
@RunWith(RobolectricTestRunner::class)
class FolderWidgetTest {
    /**
     * These are getters, so each access builds a fresh LocalConfig that reads what is stored
     * rather than a cached copy.
     */
    private val context get() = AppHost.context
    private val manager get() = AppWidgetManager.getInstance(context)
    private val provider get() = ComponentName(context, FolderWidgetReceiver::class.java)
    private val config get() = LocalConfig(context)

    /**
     * Drains tasks still queued on the main looper after each test.
     */
    @After fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Five system apps (the SYSTEM folder), stored by a first start of the app. */
    private fun startAppWithFiveSystemApps() {
        (1..5).forEach { AppHost.installApp("com.android.sys$it", "Sys$it", system = true, installTime = it * 1000L) }
        AppHost.startProcess()
        AppHost.launchMain()
        // Seeing the last app on screen shows that all five are stored.
        AppHost.settle(8.0) { "Sys5" in AppHost.texts() }
        // Registers the widget receiver as an installed provider, so that ids can be bound to it.
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
    }

    /** The launcher places a widget and the app's configuration stores its genre and size. */
    private fun place(id: Int, genre: Int, hCount: Int, vCount: Int) {
        shadowOf(manager).bindAppWidgetId(id, provider)
        config.addWidget(id, genre, hCount, vCount)
    }

    /** The host's update broadcast; Glance renders through WorkManager, in real time. */
    private fun update(vararg ids: Int, until: () -> Boolean) {
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        // Glance renders asynchronously, so the test polls until the predicate holds or ten
        // seconds pass.
        AppHost.settle(10.0, until)
    }

    /**
     * Flattens a view tree depth first, parent before children; a null view gives an empty list.
     */
    private fun views(v: View?): List<View> =
        listOfNotNull(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * The first TextView in the tree is taken as the folder name; the result is null when nothing
     * was rendered for the id.
     */
    private fun label(id: Int) = views(shadowOf(manager).getViewFor(id)).filterIsInstance<TextView>().firstOrNull()?.text?.toString()

    /** The icons row by row: "a" an app's icon, "M" the merged icon of the overflow apps. */
    private fun grid(id: Int): List<String> = views(shadowOf(manager).getViewFor(id)).filterIsInstance<ImageView>()
        .filter { it.drawable is BitmapDrawable }
        .groupBy { image -> generateSequence(image.parent as? View) { it.parent as? View }
            .firstOrNull { it is LinearLayout && it.orientation == LinearLayout.HORIZONTAL } }
        .filterKeys { it != null }.values
        .map { row -> row.joinToString("") { if ((it.drawable as BitmapDrawable).bitmap.width == 520) "M" else "a" } }

    @Test
    fun drawsThePlacedWidgetsFolderAndForgetsARemovedWidget() {
        startAppWithFiveSystemApps()
        place(7, Genre.SYSTEM.type, 2, 2)
        update(7) { label(7) != null }
        assertEquals("System", label(7))
        // Five apps in a 2x2 grid: three cells hold apps and the fourth merges the other two,
        // giving the rows aa and aM. grid groups images by their nearest horizontal LinearLayout,
        // so each string is one row.
        assertEquals(listOf("aa", "aM"), grid(7))

        // The host removes the widget, then tells the app.
        ReflectionHelpers.getField<MutableMap<Int, Any>>(shadowOf(manager), "widgetInfos").remove(7)
        // Only the receiver is told of the deletion; LocalConfig must then hold an empty list, not
        // null, because stored data already existed.
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))
        AppHost.settle(0.5)
        assertEquals(emptyList<Any>(), config.getWidgetInfoData()!!.widgetInfoList)
    }

    @Test
    fun eachWidgetShowsItsOwnGenreAndSizeAndKeepsItsStateWhenTheGenreIsMissing() {
        startAppWithFiveSystemApps()
        place(11, Genre.SYSTEM.type, 3, 2)
        place(12, Genre.SYSTEM.type, 1, 1)
        place(13, Genre.SYSTEM.type, 3, 1)
        place(14, Genre.SYSTEM.type, 5, 1)
        place(15, Genre.GAME.type, 2, 2)
        // Waits only for the SYSTEM widgets, since widget 15 is expected to draw nothing.
        update(11, 12, 13, 14, 15) { (11..14).all { label(it) != null } }
        // Short last row, everything merged in one cell, merged at the end of a full row, exact fit.
        assertEquals(listOf("aaa", "aa"), grid(11))
        // 1x1: one cell, so all five apps are merged into it.
        assertEquals(listOf("M"), grid(12))
        // 3x1: two apps, then the other three merged in the last cell.
        assertEquals(listOf("aaM"), grid(13))
        // 5x1: five cells for five apps, with nothing merged.
        assertEquals(listOf("aaaaa"), grid(14))
        // No GAME folder: nothing stored, nothing drawn.
        assertEquals(null, label(15))

        // Widget 11 is configured anew; widget 12's genre is gone: it goes on showing what it showed.
        config.removeWidget(11)
        // Removing before adding keeps one entry per id, because addWidget appends even when the
        // id is already stored.
        config.addWidget(11, Genre.SYSTEM.type, 2, 2)
        config.removeWidget(12)
        config.addWidget(12, Genre.GAME.type, 2, 2)
        // Widget 11's redraw is the wait condition; widget 12 is checked afterwards.
        update(11, 12) { grid(11) == listOf("aa", "aM") }
        // Widget 12 was stored as 2x2 with a missing genre, yet it keeps both the name and the
        // single merged cell of its earlier 1x1 state.
        assertEquals("System", label(12))
        assertEquals(listOf("M"), grid(12))
    }
}
