/*
 * Renders a Glance app widget from a JSON string kept in the widget's Preferences state under
 * FOLDER_PREFS_KEY; the string is parsed with Gson into an AppWidgetFolderVo whose folder and
 * counts are passed to GlanceAppWidgetFolder.
 */
package com.zaltanor.easyfind.appwidget.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import com.zaltanor.easyfind.appwidget.vo.AppWidgetFolderVo
import com.google.gson.Gson

class FolderWidget : GlanceAppWidget() {

    companion object {
        val FOLDER_PREFS_KEY = stringPreferencesKey("FOLDER_PREFS_KEY")
    }

    override suspend fun provideGlance(context: Context, id: GlanceId) { provideContent { Content() } }

    @Composable
    fun Content() {
        val preferences = currentState<Preferences>()
        val appListJson = preferences[FOLDER_PREFS_KEY] ?: ""

        println("appListJson = $appListJson")

        // A missing key or an empty string gives null, and Content then returns without drawing
        // anything; a non-empty but malformed string makes Gson throw instead.
        val appWidgetFolderVo: AppWidgetFolderVo? =
            if (appListJson.isEmpty()) null else Gson().fromJson(appListJson, AppWidgetFolderVo::class.java)

        if (appWidgetFolderVo == null) return

        GlanceAppWidgetFolder(
            appWidgetFolderVo.folderVo,
            appWidgetFolderVo.hCount,
            appWidgetFolderVo.vCount)
    }
}
