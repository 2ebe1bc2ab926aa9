/*
 * Describes one placed widget by its id, the genre it shows, and its hCount and vCount.
 */
package com.zaltanor.easyfind.domain.vo

data class WidgetInfo(
    val widgetId: Int,
    val genre: Int,
    val hCount: Int,
    val vCount: Int
)
