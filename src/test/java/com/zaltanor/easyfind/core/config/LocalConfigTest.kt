/*
 * Checks LocalConfig's widget list. Removing from an empty store creates nothing, adding the same
 * id twice keeps both entries, and removeWidget drops only the first entry with that id.
 */
package com.zaltanor.easyfind.core.config

import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.domain.vo.WidgetInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalConfigTest {
    @Test
    fun widgetListAddsAndRemovesTheFirstMatch() {
        val config = LocalConfig(AppHost.context)
        config.removeWidget(1)
        assertNull(config.getWidgetInfoData())

        config.addWidget(1, 14, 4, 2)
        config.addWidget(2, 3, 2, 2)
        config.addWidget(1, 2, 5, 1)
        // Removes (1, 14, 4, 2), the earlier entry for id 1, while (1, 2, 5, 1) stays; removing
        // the absent id 9 changes nothing.
        config.removeWidget(1)
        config.removeWidget(9)
        // A new instance reads what was stored.
        assertEquals(listOf(WidgetInfo(2, 3, 2, 2), WidgetInfo(1, 2, 5, 1)), LocalConfig(AppHost.context).getWidgetInfoData()!!.widgetInfoList)
    }
}
