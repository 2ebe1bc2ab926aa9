package com.zaltanor.easyfind.appwidget.widget

import android.content.Context
import android.content.Intent
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.presentation.appwidget.allappsfolder.AppWidgetFolderActivity

class OpenMainAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val intent = Intent(context, AppWidgetFolderActivity::class.java).apply {
            // An absent genreKey puts a null extra; a non-FolderVo value throws
            // ClassCastException.
            putExtra("folderVo", parameters[genreKey] as FolderVo?)
            // Required because the action context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
