/*
 * Adapts a per-app span function into the index-based span lambda a lazy grid expects, looking up
 * items[index] and passing that App to spans.
 */
package com.zaltanor.easyfind.presentation.settings

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.zaltanor.easyfind.domain.vo.App

class IconSettingsItemSpan(
    private val spans: (scope: LazyGridItemSpanScope, app: App) -> GridItemSpan,
    private val items: List<App>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return spans(scope, items[index])
    }

}
