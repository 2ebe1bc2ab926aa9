/*
 * Drives the genre bar at the right of the home list with raw touch events, and checks the bubble
 * it shows and where the list scrolls. touch sends each event to the decor view at the x of the
 * bar's SYSTEM icon. It needs ACTION_DOWN first, because only that call sets the downTime that
 * later MOVE and UP events share. bubble reads text in the window's right half and
 * recentHeaderShown reads the left half, so the list header is told apart from the bar's own
 * labels.
 */
package com.zaltanor.easyfind.presentation.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The genre index at the right of the home list: sections Recent Install, SYSTEM, OTHER. */
@RunWith(RobolectricTestRunner::class)
class TouchBarTest {
    private lateinit var activity: MainActivity
    /**
     * Shared by all events of one gesture; only an ACTION_DOWN touch changes it.
     */
    private var downTime = 0L

    @Before
    fun start() {
        // Each user app gets its own install time, from 10 000 to 21 000 ms.
        for (i in 10..21) AppHost.installApp("com.example.app$i", "App $i", installTime = i * 1000L)
        // The first test expects "Sys 10" on screen once the list reaches SYSTEM.
        for (i in 10..21) AppHost.installApp("com.android.sys$i", "Sys $i", system = true)
        AppHost.startProcess()
        activity = AppHost.launchMain().get()
        AppHost.settle(30.0) { AppHost.texts().containsAll(listOf("No", "OTHER")) }
        // "No" is answered once, here, before any test touches the bar.
        AppHost.click("No")
    }

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rightmost node showing [text]: the bar's icon, or the bubble beside it. */
    private fun right(text: String): SemanticsNode? =
        AppHost.nodes().filter { AppHost.textOf(it) == text }.maxByOrNull { it.boundsInWindow.left }

    /**
     * singleOrNull gives null both when no bubble text is shown and when more than one right-half
     * node matches.
     */
    private fun bubble(): String? = AppHost.nodes()
        .filter { it.config.getOrNull(SemanticsProperties.Text) != null && it.boundsInWindow.center.x > activity.window.decorView.width / 2 }
        .filter { AppHost.textOf(it) in listOf("Recent Install", "System", "Other") }
        .map(AppHost::textOf).singleOrNull()

    private fun touch(action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        // Every event uses the SYSTEM icon's x, so only y moves along the bar.
        val x = right("SYSTEM")!!.boundsInWindow.center.x
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0))
        AppHost.settle(0.2)
    }

    /** Whether the list shows the Recent Install section's header (at the left). */
    private fun recentHeaderShown() = AppHost.nodes().any {
        AppHost.textOf(it) == "Recent Install" && it.boundsInWindow.center.x < activity.window.decorView.width / 2
    }

    @Test
    fun dragShowsGenreBubbleAndScrollsToItsSection() {
        assertTrue(recentHeaderShown())
        touch(MotionEvent.ACTION_DOWN, right("Recent Install")!!.boundsInWindow.center.y)
        assertEquals("Recent Install", bubble())
        touch(MotionEvent.ACTION_MOVE, right("SYSTEM")!!.boundsInWindow.center.y)
        assertEquals("System", bubble())
        assertTrue("list scrolled to SYSTEM", !recentHeaderShown() && "Sys 10" in AppHost.texts())
        touch(MotionEvent.ACTION_UP, right("SYSTEM")!!.boundsInWindow.center.y)
        AppHost.settle(0.5)
        assertEquals(null, bubble())
    }

    @Test
    fun dragBeyondTheBarKeepsTheLastOrFirstGenre() {
        val top = right("Recent Install")!!.boundsInWindow.top
        val bottom = right("OTHER")!!.boundsInWindow.bottom
        touch(MotionEvent.ACTION_DOWN, top + 1)
        // With top 100 and bottom 400, this move goes to y 1300, far below the bar, and the next
        // one goes to -500, above the window.
        touch(MotionEvent.ACTION_MOVE, bottom + 3 * (bottom - top))
        assertEquals("Other", bubble())
        touch(MotionEvent.ACTION_MOVE, top - 2 * (bottom - top))
        assertEquals("Recent Install", bubble())
        touch(MotionEvent.ACTION_UP, top - 2 * (bottom - top))
        AppHost.settle(0.5)
    }
}
