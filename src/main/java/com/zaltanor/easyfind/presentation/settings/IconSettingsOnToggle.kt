/*
 * Toggle handler that ignores saved; IconSettingsItem hands it to HomeItem.
 */
package com.zaltanor.easyfind.presentation.settings

object IconSettingsOnToggle: (Boolean) -> Unit {
    override fun invoke(saved: Boolean) {}
}
