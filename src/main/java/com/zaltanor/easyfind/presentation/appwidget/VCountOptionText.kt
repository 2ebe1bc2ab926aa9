/*
 * Supplies the label for one vCount option, drawing count as text in the theme's onSurface color
 * and bodyLarge style.
 */
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class VCountOptionText(
    val count: Int
) {
    /**
     * The lambda is built once per instance and captures count, so each option needs its own
     * VCountOptionText.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = "$count",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
