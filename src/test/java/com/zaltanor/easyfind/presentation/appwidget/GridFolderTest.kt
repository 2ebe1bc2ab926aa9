/*
 * Renders three GridFolder previews in one Compose column, then reads the drawn texts and where
 * they sit. Each cell's text joins a group letter, the item, and the last flag that the content
 * lambda received. That way one text list shows which items were drawn and which got last = true.
 * assertStep converts the expected dp to pixels by the display density and compares it with a
 * distance between centers, allowing one pixel either way.
 */
package com.zaltanor.easyfind.presentation.appwidget

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.geometry.Offset
import com.zaltanor.easyfind.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The folder preview's grid (config page, widget invite): cells, their places and the last-cell flag. */
@RunWith(RobolectricTestRunner::class)
class GridFolderTest {
    @After fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * boundsInRoot puts all three grids in the same coordinate space, so centers from different
     * grids can be compared.
     */
    private fun center(text: String): Offset = AppHost.find(text).boundsInRoot.center

    private fun assertStep(dp: Int, from: Float, to: Float) =
        assertEquals(dp * AppHost.context.resources.displayMetrics.density, to - from, 1f)

    @Test
    fun laysItemsInRowsOfHCountUpToVCountRowsAndFlagsTheLastCell() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Column {
                // With 3 across and 2 down there are six cells, so items 1 to 6 are drawn and item
                // 6 carries the last flag.
                GridFolder((1..7).toList(), 3, 2) { n, last -> Text("a$n$last") }
                GridFolder((1..2).toList(), 3, 2) { n, last -> Text("b$n$last") }
                // With 2 across and 1 down only two of the three items fit, and the second one is
                // flagged.
                GridFolder((1..3).toList(), 2, 1) { n, last -> Text("c$n$last") }
            }
        }
        AppHost.settle(1.0)
        // 3x2 of 7: the 7th is not drawn, the 6th holds the last cell; 2 in 3x2: no last cell.
        assertEquals(listOf("a1false", "a2false", "a3false", "a4false", "a5false", "a6true", "b1false", "b2false",
            "c1false", "c2true"), AppHost.texts())
        // 48dp cells when a side has 3 or more, rows under each other; a short row keeps the cell width.
        assertStep(48, center("a1false").x, center("a2false").x)
        assertStep(48, center("a2false").x, center("a3false").x)
        // The x step is zero, so item 4 starts the second row directly under item 1.
        assertStep(0, center("a1false").x, center("a4false").x)
        assertStep(48, center("a1false").y, center("a4false").y)
        assertStep(48, center("b1false").x, center("b2false").x)
        // 64dp cells when both sides are 1 or 2.
        assertStep(64, center("c1false").x, center("c2true").x)
    }
}
