/*
 * Renders one cell of the search results grid. invoke looks up the App at the given index and
 * draws it as a HomeItem. Clicking the item reports it to the view model as updated. The save
 * toggle adds the app to favorites when true and removes it when false.
 */
package com.zaltanor.easyfind.presentation.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.zaltanor.easyfind.domain.vo.App

class SearchListItemContent(
    val items: List<App>,
    val iconSize: Int,
    val vm: HomeViewModel
) {
    @ExperimentalFoundationApi
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, or the list lookup throws.
        val app = items[index]
        // clickCallback sets lastSearchTime on this same App object before passing it to updateApp.
        HomeItem(
            item = app,
            iconSize = iconSize,
            clickCallback = { app.apply { lastSearchTime = System.currentTimeMillis() }.also { vm.updateApp(it) } },
            onSaveAction = { if (it) vm.addToFavorite(app) else vm.removeFromFavorite(app) }
        )
    }
}
