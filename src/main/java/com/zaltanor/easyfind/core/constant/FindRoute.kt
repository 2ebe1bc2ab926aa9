/*
 * Holds the app's route name strings as compile-time constants, read as FindRoute.HOME and so on
 * without an instance.
 */
package com.zaltanor.easyfind.core.constant

class FindRoute {
    companion object {
        const val HOME = "home"
        const val SETTINGS = "settings"
        const val ICON_SETTINGS = "iconSettings"
        const val SHORTCUT_SETTINGS = "shortCutSettings"
        const val APP_WIDGET_CONFIG = "appWidgetConfig"
        const val PURCHASE = "purchase"
    }
}
