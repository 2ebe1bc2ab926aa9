/*
 * Widget click handler that opens AppWidgetFolderActivity, forwarding the folder value stored
 * under folderVoKey as the EXTRA_FOLDER_VO extra.
 */
package com.zaltanor.easyfind.appwidget.widget

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.zaltanor.easyfind.presentation.appwidget.allappsfolder.AppWidgetFolderActivity
import com.zaltanor.easyfind.utils.Constants

class OpenMainAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val intent = Intent(context, AppWidgetFolderActivity::class.java).apply {
            // An absent folderVoKey puts a null extra.
            putExtra(Constants.EXTRA_FOLDER_VO, parameters[folderVoKey])
            // Starting an activity from a Context that is not an Activity requires a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
