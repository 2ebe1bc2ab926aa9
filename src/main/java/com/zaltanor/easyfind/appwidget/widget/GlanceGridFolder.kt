/*
 * Lays out a list as a grid of up to vCount rows by hCount columns, handing each item to the
 * caller's itemContent inside a centred cell. Weighted boxes and spacers give every cell and row
 * an equal share, even when rows are short or missing.
 */
package com.zaltanor.easyfind.appwidget.widget

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth

/**
 * Items are chunked by index / hCount, so hCount 3 and 7 items yield rows [0,1,2], [3,4,5], [6];
 * hCount must not be zero or the division throws.
 */
@Composable
fun <T> GlanceGridFolder(
    dataList: List<T>,
    hCount: Int,
    vCount: Int,
    itemContent: @Composable RowScope.(data: T, index: Int, isLast: Boolean) -> Unit
) {
    // Split the items into rows of hCount entries each
    val rows = dataList.withIndex()
        .groupBy { it.index / hCount }
        .map { it.value.map { indexedValue -> indexedValue.value } }

    Column(
        modifier = GlanceModifier.fillMaxSize()
    ) {
        rows.forEachIndexed { rowIndex, rowList ->
            if (rowIndex < vCount) {
                Column(
                    modifier = GlanceModifier.fillMaxWidth().defaultWeight()
                ) {
                    Row(
                        modifier = GlanceModifier.fillMaxWidth().defaultWeight()
                    ) {
                        rowList.forEachIndexed { itemIndex, item ->
                            Box(
                                modifier = GlanceModifier.fillMaxSize().defaultWeight(),
                                contentAlignment = Alignment.Center
                            ) {
                                // The last flag is true only at column hCount-1 of row vCount-1,
                                // so it stays false for every item when that row is short or
                                // absent; itemIndex counts within the row, not the whole list.
                                itemContent(
                                    item, itemIndex,
                                    rowIndex == vCount - 1 && itemIndex == hCount - 1
                                )
                            }
                        }
                        // Fill the remaining cells of an incomplete row
                        val emptyCells = hCount - rowList.size
                        // Row [6] with hCount 3 gets two spacers, keeping its single cell as wide
                        // as a cell in a full row.
                        if (emptyCells > 0) {
                            repeat(emptyCells) {
                                Spacer(modifier = GlanceModifier.defaultWeight())
                            }
                        }
                    }
                }
            }
        }
        // Fill the remaining rows
        val emptyRows = vCount - rows.size
        // Negative when rows outnumber vCount, so no padding is added; an empty list gets vCount
        // spacers.
        if (emptyRows > 0) {
            repeat(emptyRows) {
                Spacer(modifier = GlanceModifier.fillMaxWidth().defaultWeight())
            }
        }
    }
}
