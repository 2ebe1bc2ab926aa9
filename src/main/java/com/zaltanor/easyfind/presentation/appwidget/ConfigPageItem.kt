/*
 * Renders one cell of a lazy grid on the widget configuration page, taking the header and its apps
 * at the given position in items and showing them as an AppWidgetFolder preview. Tapping the cell
 * either writes that header's genre into selectedGenre or raises showPurchaseDialog, depending on
 * localConfig.isPro(). Each preview reads the shared hCountState, vCountState and selectedGenre,
 * so every cell built over the same states redraws when any of them changes.
 */
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Header

internal class ConfigPageItem(
    val items: List<Pair<Header, List<App>>>,
    val localConfig: LocalConfig,
    val showPurchaseDialog: MutableState<Boolean>,
    val selectedGenre: MutableState<Int>,
    val hCountState: MutableState<Int>,
    val vCountState: MutableState<Int>
) {
    /**
     * position is used directly as an index into items, so it must lie in 0 until items.size or
     * the lookup throws IndexOutOfBoundsException.
     */
    val content: @Composable LazyGridItemScope.(position: Int) -> Unit = { position ->
        val item = items[position]
        Box(
            modifier = Modifier
                .padding(top = 20.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Choosing a folder is a pro feature; others get the purchase dialog
                    if (localConfig.isPro()) {
                        // Selection is matched by genre, not by position, so two headers with the
                        // same genre would both show as selected.
                        selectedGenre.value = item.first.genre
                    } else {
                        // selectedGenre is left untouched here, so the earlier choice stays
                        // highlighted.
                        showPurchaseDialog.value = true
                    }
                }
                .padding(4.dp),
            contentAlignment = Alignment.Center
        ) {
            val vo = FolderVo(
                item.first,
                item.second
            )

            // Reading the states' values during composition makes each preview recompose when
            // the counts or the selected genre change.
            AppWidgetFolder(
                vo,
                hCountState.value,
                vCountState.value,
                selectedGenre.value == item.first.genre
            )
        }
    }
}
