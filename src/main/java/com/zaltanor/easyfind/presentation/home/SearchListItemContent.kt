package com.zaltanor.easyfind.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zaltanor.easyfind.domain.vo.App

class SearchListItemContent(
    val items: List<App>,
    val size: Int,
    val vm: HomeViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items or this throws.
        val app = items[index]
        // onClick sets lastSearchTime on this same App object before passing it to updateApp.
        HomeItem(
            app = app,
            squareSize = size,
            onClick = { app.apply { lastSearchTime = System.currentTimeMillis() }.also { vm.updateApp(it) } },
            onAddToFavorite = { if (it) vm.addToFavorite(app) else vm.removeFromFavorite(app) }
        )
    }
}
