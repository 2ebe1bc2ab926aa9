/*
 * Stores app settings in a private SharedPreferences file: a hint flag, icon size and column
 * count, language, a resume counter, billing status and a list of widgets. Billing status and
 * widget info are kept as Gson JSON strings, and an absent or empty string means nothing is
 * stored, so their getters return null. Writes use apply, which updates the in-memory preferences
 * at once and writes to disk in the background.
 */
package com.zaltanor.easyfind.core.config

import android.content.Context
import android.content.SharedPreferences
import com.zaltanor.easyfind.domain.vo.BillingStatus
import com.zaltanor.easyfind.domain.vo.IconSize
import com.zaltanor.easyfind.domain.vo.WidgetInfo
import com.zaltanor.easyfind.domain.vo.WidgetInfoData
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalConfig @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Lazy, so the preferences file is opened on first use rather than at injection.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun setWidgetHintShowed() {
        prefs.edit().putBoolean(WIDGET_HINT_SHOWED, true).apply()
    }

    fun getWidgetHintShowed(): Boolean {
        return prefs.getBoolean(WIDGET_HINT_SHOWED, false)
    }

    fun setIconSize(iconSize: Int) {
        prefs.edit().putInt(ICON_SIZE, iconSize).apply()
    }

    fun getIconSize(): Int {
        // Falls back to the small icon size when nothing has been saved.
        return prefs.getInt(ICON_SIZE, IconSize.SMALL.size)
    }

    fun setIconNumColumn(numColumn: Int) {
        prefs.edit().putInt(ICON_NUM_COLUMN, numColumn).apply()
    }

    fun getIconNumColumn(): Int {
        // Defaults to 5 columns when unset.
        return prefs.getInt(ICON_NUM_COLUMN, 5)
    }

    fun saveLanguage() {
        val locale = Locale.getDefault()
        prefs.edit().putString(LANGUAGE_CODE, locale.language).apply()
    }

    fun getLanguage(): String {
        // Returns an empty string when no language has been saved.
        return prefs.getString(LANGUAGE_CODE, "") ?: ""
    }

    fun addResumeCount() {
        // Starts from 0 when no count is stored, so the first call stores 1.
        val count = getResumeCount()
        prefs.edit().putInt(RESUME_COUNT, count + 1).apply()
    }

    fun getResumeCount(): Int {
        return prefs.getInt(RESUME_COUNT, 0)
    }

    fun isPro(): Boolean {
        // False both when no billing status is stored and when its pro flag is not true.
        return getBillingStatus()?.pro ?: false
    }

    fun setBillingStatus(billingStatus: BillingStatus) {
        val json = Gson().toJson(billingStatus)
        prefs.edit().putString(BILLING_STATUS, json).apply()
    }

    fun getBillingStatus(): BillingStatus? {
        // getString yields the default "" for an absent key, so both an absent and an empty value
        // end up returning null.
        val statusJson = prefs.getString(BILLING_STATUS, "") ?: return null
        return if (statusJson.isEmpty()) {
            null
        } else {
            Gson().fromJson(statusJson, BillingStatus::class.java)
        }
    }

    fun addWidget(
        widgetId: Int,
        genre: Int,
        hCount: Int,
        vCount: Int,
    ) {
        // No check for an existing entry with the same widgetId, so repeated calls for one id
        // store duplicate entries.
        val json = prefs.getString(WIDGET_INFO, "") ?: ""

        val widgetInfoData = if (json.isEmpty()) {
            WidgetInfoData(mutableListOf())
        } else {
            Gson().fromJson(json, WidgetInfoData::class.java)
        }

        val widgetInfo = WidgetInfo(
            widgetId,
            genre,
            hCount,
            vCount
        )

        widgetInfoData.widgetInfoList.add(widgetInfo)

        val newJson = Gson().toJson(widgetInfoData)

        prefs.edit().putString(WIDGET_INFO, newJson).apply()
    }

    fun removeWidget(widgetId: Int) {
        val json = prefs.getString(WIDGET_INFO, "") ?: ""

        val widgetInfoData = if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, WidgetInfoData::class.java)
        }

        if (widgetInfoData != null) {
            // Only the first entry with this id is removed; when none matches, nothing is written
            // back.
            val widgetInfo = widgetInfoData.widgetInfoList.firstOrNull {
                it.widgetId == widgetId
            } ?: return

            widgetInfoData.widgetInfoList.remove(widgetInfo)

            val newJson = Gson().toJson(widgetInfoData)
            prefs.edit().putString(WIDGET_INFO, newJson).apply()
        }
    }

    fun getWidgetInfoData(): WidgetInfoData? {
        val json = prefs.getString(WIDGET_INFO, "") ?: return null
        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, WidgetInfoData::class.java)
        }
    }

    companion object {
        /**
         * Name of the preferences file; the other constants are keys within it.
         */
        const val name = "app_config"
        const val RESUME_COUNT = "resumeCount"
        const val BILLING_STATUS = "billingStatus"
        const val WIDGET_INFO = "widgetInfo"
        const val ICON_SIZE = "iconSize"
        const val ICON_NUM_COLUMN = "iconNumColumn"
        const val LANGUAGE_CODE = "languageCode"
        const val WIDGET_HINT_SHOWED = "widgetHintShowed"
    }
}
