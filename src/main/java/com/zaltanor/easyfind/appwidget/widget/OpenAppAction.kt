/*
 * Widget click handler that launches the app whose package name arrives under pkgKey, using the
 * package manager's launch intent for that package.
 */
package com.zaltanor.easyfind.appwidget.widget

import android.content.Context
import android.content.pm.PackageManager
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

class OpenAppAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val packageManager: PackageManager = context.packageManager
        val pkgName = parameters[pkgKey]
        // Does nothing when the key is absent, and a package without a launch intent is ignored
        // too.
        pkgName?.let {
            val intent = packageManager.getLaunchIntentForPackage(it)
            if (intent != null) {
                context.startActivity(intent)
            }
        }
    }
}
