/*
 * Glance receiver that keeps each FolderWidget's stored state in line with the app list. On
 * updates and on every broadcast it reads the saved widget configuration from LocalConfig and
 * collects the app flow from GetAllAppUseCase. It then groups the apps into a genre map and, for
 * each placed FolderWidget, writes that widget's genre apps plus its hCount and vCount as JSON
 * into the widget's Glance preferences before redrawing it. Deleted widgets have their entries
 * removed from LocalConfig.
 */
package com.zaltanor.easyfind.appwidget.receiver

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.zaltanor.easyfind.appwidget.vo.AppWidgetFolderVo
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.appwidget.widget.FolderWidget
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.usecase.db.app.GetAllAppUseCase
import com.zaltanor.easyfind.domain.vo.WidgetInfoData
import com.zaltanor.easyfind.ext.toSortedMap
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class FolderWidgetReceiver : Hilt_FolderWidgetReceiver() {

    @Inject
    lateinit var getAllAppUseCase: GetAllAppUseCase

    @Inject
    lateinit var getAppUseCase: GetAllAppUseCase

    @Inject
    lateinit var localConfig: LocalConfig

    // Main scope
    private val coroutineScope = MainScope()

    /**
     * Each access builds a new FolderWidget; the redraw at the end of observeData goes through one
     * of these instances.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = FolderWidget()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        observeData(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // super.onReceive also dispatches update broadcasts to onUpdate, so a single update
        // broadcast can run observeData twice.
        observeData(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Each platform widget id is passed to removeWidget so that widget's saved configuration
        // is dropped.
        for (appWidgetId in appWidgetIds) {
            localConfig.removeWidget(appWidgetId)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        val minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        // The size bounds are only printed; no state or layout is changed here.
        println("onAppWidgetOptionsChanged  min= $minWidth - $minHeight")
        println("onAppWidgetOptionsChanged  max= $maxWidth - $maxHeight")
    }

    private fun observeData(context: Context) {
        Timber.d("observeData")
        // With no saved widget info, no coroutine is launched and no widget state is touched.
        val widgetInfoData = localConfig.getWidgetInfoData() ?: return
        coroutineScope.launch {
            val glanceIds =
                GlanceAppWidgetManager(context).getGlanceIds(FolderWidget::class.java)
            Timber.d("glanceIds size = ${glanceIds.size}")
            // collectLatest cancels an unfinished pass over the widgets when the app flow emits
            // again and restarts with the new list.
            getAppUseCase().collectLatest { allApp ->
                val genreAppMap = allApp.toSortedMap(28)
                glanceIds.forEach { glanceId ->
                    Timber.d("glanceId = ${glanceId.hashCode()}")
                    updateAppWidgetState(
                        context,
                        PreferencesGlanceStateDefinition,
                        glanceId
                    ) { pref ->
                        val mutablePreferences = pref.toMutablePreferences()
                        val widgetInfo =
                            widgetInfoData.widgetInfoList.firstOrNull { it.widgetId == glanceId.hashCode() }
                        // Every failed lookup returns the preferences unchanged. For example, a
                        // widget whose genre is absent from the map keeps its previous JSON.
                        if (widgetInfo == null) {
                            return@updateAppWidgetState mutablePreferences
                        }
                        // Keys are matched on their genre field rather than by key equality, and
                        // the key that matches is then used to fetch that genre's apps.
                        val genre = genreAppMap.keys.firstOrNull { it.genre == widgetInfo.genre }
                        if (genre == null) {
                            return@updateAppWidgetState mutablePreferences
                        }
                        val genreApp = genreAppMap[genre]
                        if (genreApp == null) {
                            return@updateAppWidgetState mutablePreferences
                        }
                        val folderVo = FolderVo(
                            genre,
                            genreApp
                        )
                        val appWidgetFolderVo = AppWidgetFolderVo(
                            folderVo,
                            hCount = widgetInfo.hCount,
                            vCount = widgetInfo.vCount
                        )
                        val json = Gson().toJson(appWidgetFolderVo)
                        // The JSON is stored under FolderWidget.FOLDER_PREFS_KEY, replacing any
                        // earlier value for this widget.
                        mutablePreferences[FolderWidget.FOLDER_PREFS_KEY] = json
                        Timber.d("json = $json")
                        return@updateAppWidgetState mutablePreferences
                    }
                    // updateAppWidgetState suspends until the preferences are written, so the
                    // redraw sees the new state. It also runs when the lambda left the state
                    // unchanged.
                    glanceAppWidget.update(context, glanceId)
                }
            }
        }
    }
}
