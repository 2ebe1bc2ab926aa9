package com.zaltanor.easyfind.presentation.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.presentation.home.HomeItem

/**
 * Draws items[index] with HomeItem and no-op handlers. Reading iconSizeState.value recomposes it
 * whenever the icon size changes.
 */
@Composable fun LazyItemScope.IconSettingsItem(
    index: Int,
    items: List<App>,
    iconSizeState: MutableState<Int>
) {
    HomeItem(
        items[index],
        iconSizeState.value,
        IconSettingsOnClick,
        IconSettingsOnToggle
    )
}
