// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
// Only what the app calls: the defaults are read from an XML resource, and a fetch fails because no config
// server can be reached here, so every value comes from the defaults.
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig internal constructor() {
    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    /** Nothing is ever fetched, so the fetch interval changes nothing. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Replaces the defaults with the entries of a `<defaultsMap><entry><key/><value/></entry>...` resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> = try {
        defaults = applicationContext().resources.getXml(resourceId).use(::parseDefaults)
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(IOException("The Remote Config server can't be reached; the defaults stay in use"))

    fun getString(key: String): String = defaults[key] ?: ""

    fun getLong(key: String): Long = defaults[key]?.toLongOrNull() ?: 0L

    private fun parseDefaults(parser: XmlResourceParser): Map<String, String> {
        val map = HashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text.trim()
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        key?.let { map[it] = value }
                        key = null
                        value = ""
                    }
                    tag = null
                }
            }
        }
        return map
    }

    // No FirebaseApp is set up here (the app ships no google-services config), so the application is taken
    // from the process's ActivityThread, which a device and Robolectric both set up before any app code runs.
    private fun applicationContext(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
