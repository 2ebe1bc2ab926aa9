/*
 * Lays out a list of items as a fixed-size grid of hCount columns by vCount rows, handing each
 * cell's content to the caller through itemContent. The items are split into rows by position and
 * drawn top to bottom. Short rows and missing rows are padded with equally weighted spacers, so
 * every cell keeps the same size however few items there are.
 */
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

@Composable
fun <T> GridFolder(
    dataList: List<T>,
    hCount: Int,
    vCount: Int,
    itemContent: @Composable (BoxScope.(data: T, isMore: Boolean) -> Unit)
) {
    val maxCount = maxOf(hCount, vCount)
    // The larger of the two counts picks the cell size: a 2x3 grid has maxCount 3, so cells are
    // 48dp and the folder is 96dp wide by 144dp tall.
    val iconSize = if (maxCount == 1 || maxCount == 2) {
        64.dp
    } else {
        48.dp
    }
    Column(
        modifier = Modifier.size(
            hCount * iconSize,
            vCount * iconSize
        )
    ) {
        // Split the items into rows of hCount by their position in the list
        val data = dataList.withIndex().groupBy {
            (it.index / hCount)
        }.values.map { row -> row.map { it.value } }
        for (i in data.indices) {
            // Rows past vCount are not drawn, so any items beyond hCount * vCount are left out.
            if (i >= vCount) {
                break
            }
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().weight(1f)
                ) {
                    val row = data[i]
                    for (j in row.indices) {
                        Box(
                            modifier = Modifier.fillMaxSize().weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            val item = row[j]
                            // isMore is true only for the bottom-right cell, and only when the
                            // list reaches it; for example, a 3x3 grid with nine or more items
                            // flags the ninth.
                            itemContent.invoke(this, item, i == vCount - 1 && j == hCount - 1)
                        }
                    }
                    // The spacers take the missing cells' share of the width, so boxes in a short
                    // row stay as wide as those in full rows.
                    val empty = hCount - row.size
                    if (empty > 0) {
                        repeat(empty) {
                            Spacer(
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }
        }
        // Blank rows likewise keep each row at one vCount-th of the folder height.
        val empty = vCount - data.size
        if (empty > 0) {
            repeat(empty) {
                Spacer(
                    modifier = Modifier.fillMaxWidth().weight(1f)
                )
            }
        }
    }
}
