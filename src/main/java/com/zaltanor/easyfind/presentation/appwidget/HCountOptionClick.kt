/*
 * Handles a tap on one hCount option by storing its count in hCountState and then setting
 * hCountExpanded to false.
 */
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.runtime.MutableState

internal class HCountOptionClick(
    val count: Int,
    val hCountState: MutableState<Int>,
    val hCountExpanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        hCountState.value = count
        hCountExpanded.value = false
    }
}
