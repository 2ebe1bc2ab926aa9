/*
 * Wraps a mutable list of WidgetInfo items as one value object.
 */
package com.zaltanor.easyfind.domain.vo

data class WidgetInfoData(val widgetInfoList: MutableList<WidgetInfo>)
