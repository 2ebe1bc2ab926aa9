/*
 * Adapts a span function that works on item values to the index-based span lambda a lazy grid
 * expects, by looking up each index in items.
 */
package com.zaltanor.easyfind.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SearchListItemSpan(
    val spans: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return spans(scope, items[index])
    }
}
