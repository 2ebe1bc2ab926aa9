package com.zaltanor.easyfind.presentation.settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.presentation.home.HomeItem

/**
 * Draws items[index] with HomeItem and no-op handlers. It recomposes whenever the caller passes a
 * new icon size.
 */
@ExperimentalFoundationApi @Composable fun LazyGridItemScope.IconSettingsItem(
    index: Int,
    items: List<App>,
    iconSize: Int
) {
    HomeItem(
        items[index],
        iconSize,
        IconSettingsOnClick,
        IconSettingsOnToggle
    )
}
