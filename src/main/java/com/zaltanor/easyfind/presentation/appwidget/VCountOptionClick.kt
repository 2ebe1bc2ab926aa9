/*
 * Handles a tap on one vCount option by storing its count in vCountState and then setting
 * vCountExpanded to false.
 */
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.runtime.MutableState

internal class VCountOptionClick(
    val count: Int,
    val vCountState: MutableState<Int>,
    val vCountExpanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        vCountState.value = count
        vCountExpanded.value = false
    }
}
