/*
 * Provides a DisposableEffectResult whose dispose releases nothing.
 */
package com.zaltanor.easyfind.presentation.home

import androidx.compose.runtime.DisposableEffectResult

class AutoFocusingTextDisposable : DisposableEffectResult {
    override fun dispose() {
    }

}
