/*
 * Suspends while the scaffold's drawer animates open, so it must be called from a coroutine.
 */
package com.zaltanor.easyfind.presentation.home

import androidx.compose.material.ScaffoldState

suspend fun openDrawer(scaffoldState: ScaffoldState) {
    scaffoldState.drawerState.open()
}
