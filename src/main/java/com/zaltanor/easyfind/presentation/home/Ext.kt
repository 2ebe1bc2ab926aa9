/*
 * Extends LazyListScope with a grid helper that turns a flat list into lazy rows. Each row is a
 * Row of equally weighted cells, so only visible rows are composed.
 */
package com.zaltanor.easyfind.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lays out [data] as a grid of [nColumns] columns, one lazy row per grid row.
 * Only the last row gets [paddingBottom]; empty cells are filled with spacers.
 */
fun <T> LazyListScope.gridItems(
    data: List<T>,
    nColumns: Int,
    paddingBottom: Dp,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    itemContent: @Composable BoxScope.(T) -> Unit,
) {
    // Ceiling division, so 7 items in 3 columns gives 1 + 6/3 = 3 rows. The empty check is needed
    // because (-1)/3 truncates to 0, which would yield one row. nColumns must be positive or this
    // divides by zero.
    val rows = if (data.count() == 0) 0 else 1 + (data.count() - 1) / nColumns

    // The count overload gives no keys, so rows are identified by position.
    items(rows) { rowIndex ->
        val pb = if (rowIndex < rows - 1) 0.dp else paddingBottom
        Row(
            modifier = Modifier.padding(bottom = pb),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.Top,
        ) {
            for (columnIndex in 0 until nColumns) {
                // Row-major order: with 3 columns, row 2, column 1 maps to index 7.
                val itemIndex = rowIndex * nColumns + columnIndex
                // With 7 items in 3 columns, only column 0 of row 2 is filled.
                if (itemIndex < data.count()) {
                    // weight(1f) splits the row width equally, and propagateMinConstraints makes
                    // the content fill at least its cell.
                    Box(
                        modifier = Modifier.weight(1f, fill = true),
                        contentAlignment = Alignment.TopStart,
                        propagateMinConstraints = true
                    ) {
                        itemContent(data[itemIndex])
                    }
                } else {
                    // A weighted spacer keeps partial last-row cells as wide as cells in full
                    // rows.
                    Spacer(Modifier.weight(1f, fill = true))
                }
            }
        }
    }
}
