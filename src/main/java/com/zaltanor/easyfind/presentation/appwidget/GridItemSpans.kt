/*
 * Adapts a per-item span function into the index-based span function a lazy grid takes, looking up
 * each index in items first.
 */
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class GridItemSpans(
    val span: LazyGridItemSpanScope.(item: Any?) -> GridItemSpan,
    val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * items must line up with the grid's item indices; an index past its end throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
