/*
 * Reacts to a broadcast carrying an app widget id by opening AppWidgetConfigActivity for that id
 * in a new task, so the user can configure the widget.
 */
package com.zaltanor.easyfind.appwidget.receiver

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zaltanor.easyfind.presentation.appwidget.AppWidgetConfigActivity

class FolderWidgetPinnedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A missing intent, missing extras or missing id all become 0, which counts as no widget
        // and starts nothing.
        val appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0
        if (appWidgetId != 0) {
            val newIntent = Intent(context, AppWidgetConfigActivity::class.java)
            newIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // A receiver context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(newIntent)
        }
    }
}
