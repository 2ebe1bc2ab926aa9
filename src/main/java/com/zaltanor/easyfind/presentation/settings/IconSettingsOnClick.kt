/*
 * Empty click handler that IconSettingsItem hands to HomeItem.
 */
package com.zaltanor.easyfind.presentation.settings

object IconSettingsOnClick: () -> Unit {
    override fun invoke() {}
}
