/*
 * Tests the home screen's search panel end to end. It opens the panel with a real touch on the
 * search box, types a query, and launches a result. It also covers the Play Store search offered
 * when nothing matches, and the Recent Search list that a launch fills. Because the panel is drawn
 * over the home list, the helpers read and click the last matching nodes in the semantics tree,
 * not the first.
 */
package com.zaltanor.easyfind.presentation.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.ShadowVectorBitmap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVectorBitmap::class])
class SearchTest {
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A finger tap on the middle of the text (the search box's tap target lies under its hint). */
    private fun tap(activity: Activity, text: String) {
        // Uses window coordinates, since the event is sent to the decor view.
        val at = AppHost.find(text).boundsInWindow.center
        // Down and up share one timestamp, so the pair reads as a tap rather than a long press.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A raw touch through the decor view reaches the box's own tap target, which a
            // semantics click action would not.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.x, at.y, 0))
    }

    /** The search panel's list: drawn over the home list, so the last list in the tree. */
    private fun searchList(): List<String> {
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
        // The last node with CollectionInfo is the panel's list; the helper returns its subtree's
        // non-blank texts in tree order.
        return walk(AppHost.nodes().last { it.config.getOrNull(SemanticsProperties.CollectionInfo) != null })
            .map(AppHost::textOf).filter { it.isNotBlank() }
    }

    /** Clicks the last node showing [text] (the search panel's, not the home list's beneath). */
    private fun clickLast(text: String) {
        var node: SemanticsNode? = AppHost.nodes().last { AppHost.textOf(it) == text }
        // Climbs from the text node to the nearest ancestor that has a click action, such as the
        // row that holds it.
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!()
        AppHost.settle(0.5)
    }

    @Test
    fun search() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.installApp("com.example.maps", "Maps", installTime = 2_000)
        AppHost.installApp("com.example.notes", "Notes", installTime = 3_000)
        val activity = startApp()
        settleHome()
        tap(activity, "Search apps")
        settleUntil { "Recent Update" in searchList() }
        // Before any launch, only Recent Update has entries.
        assertTrue("Recent Update" in searchList() && "Recent Search" !in searchList())

        // The mixed-case query matches Mail and Maps but not Notes, so the filter ignores case.
        AppHost.type("mA")
        settleUntil { "Notes" !in searchList() }
        // Sorted before comparing, because the order of the results is not part of the check.
        assertEquals(listOf("Mail", "Maps"), searchList().sorted())
        clickLast("Mail")
        assertEquals("com.example.mail", startedIntent().component?.packageName)
        settleUntil { AppHost.storedApps().any { it.lastSearchTime > 0 } }
        // Only the launched result gets a search time.
        assertEquals(listOf("com.example.mail"), AppHost.storedApps().filter { it.lastSearchTime > 0 }.map { it.pkg })

        AppHost.type("zzz")
        settleUntil { "No matching apps" in AppHost.texts() }
        assertTrue("No matching apps" in AppHost.texts())
        AppHost.click("Search on Play Store")
        startedIntent().run {
            assertEquals(Intent.ACTION_VIEW, action)
            // The query goes into the q parameter of the store's details URI.
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?q=zzz"), data)
        }

        AppHost.click("menu") // closes the search; it opens again with the searched app
        settleUntil { "Search on Play Store" !in AppHost.texts() }
        tap(activity, "Search apps")
        settleUntil { "Recent Search" in searchList() }
        // The app launched earlier now fills Recent Search.
        assertTrue("Recent Search" in searchList())
    }
}
