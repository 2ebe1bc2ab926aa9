/*
 * Groups stateless helpers for five jobs: opening system screens through intents, composing the
 * feedback email, mapping genre headers to display names, building a folder preview bitmap and
 * asking the launcher to pin a widget. For the bitmap, getUnitedBitmap loads up to four icons and
 * scales each to 200 px wide. fillBmp centres each icon on a 260 px tile, and mergeBmp places the
 * tiles in a two-by-two grid. For the email, the body comes from parseMessage, which uses
 * getDeviceName and capitalize.
 */
package com.zaltanor.easyfind.utils

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.graphics.drawable.toBitmap
import com.zaltanor.easyfind.BuildConfig
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.appwidget.receiver.FolderWidgetPinnedReceiver
import com.zaltanor.easyfind.appwidget.receiver.FolderWidgetReceiver
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import timber.log.Timber

object Utils {

    /**
     * Sends a VIEW intent for the store listing of pkg, restricted to the store app's package so
     * no browser is offered.
     */
    fun viewOnPlayStore(context: Context, pkg: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/apps/details?id=$pkg")
            setPackage("com.android.vending")
        })
    }

    /**
     * Asks the system to uninstall app.pkg; FLAG_ACTIVITY_NEW_TASK lets the call start from a
     * non-activity context.
     */
    fun uninstallApp(context: Context, app: App) {
        context.startActivity(Intent(
            Intent.ACTION_DELETE, Uri.parse("package:${app.pkg}")
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Opens the system details page for app.pkg, and falls back to the general list of installed
     * apps when no activity handles that action.
     */
    fun showInfo(context: Context, app: App) {
        try {
            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${app.pkg}")
            })
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
        }
    }

    /**
     * Opens the privacy policy address in whichever app handles VIEW for it.
     */
    fun showPrivacyPolicy(context: Context) {
        context.startActivity(Intent().apply {
            data = Uri.parse(Constants.PRIVACY_POLICY_URL)
            action = Intent.ACTION_VIEW
        })
    }

    fun feedback(context: Context) {
        // The SENDTO mailto: selector makes only email apps resolve the intent, while the outer
        // SEND intent carries recipient, subject and body as extras.
        val emailSelectorIntent = Intent(Intent.ACTION_SENDTO).apply { data = Uri.parse("mailto:") }
        context.startActivity(Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, "Touch Find Feedback")
            putExtra(Intent.EXTRA_TEXT, parseMessage())
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            selector = emailSelectorIntent
        })
    }

    /**
     * trimIndent strips the shared leading indent. The run of blank lines leaves room to type
     * above the info block, which reports version name, API level and device.
     */
    private fun parseMessage() = """
            Write feedback below:
            
            
            
            
            
            
            
            
            
            
            
            
            
            App Info:
            Version-------------${BuildConfig.VERSION_NAME}
            API Level-----------${Build.VERSION.SDK_INT}
            Device--------------${getDeviceName()}
            """.trimIndent()

    /**
     * Joins manufacturer and model with the manufacturer capitalized, unless the model already
     * starts with it (case ignored). Manufacturer acme with model Acme X1 gives Acme X1; with
     * model Z5 it gives Acme Z5.
     */
    private fun getDeviceName() = with(Build.MANUFACTURER) {
        Build.MODEL.let { model ->
            if (model.lowercase().startsWith(lowercase())) {
                capitalize(model)
            } else {
                "${capitalize(this)} $model"
            }
        }
    }

    /**
     * Uppercases only the first character and keeps the rest, so z5 becomes Z5; null or empty
     * input returns an empty string.
     */
    private fun capitalize(str: String?): String = if (str != null && str.isNotEmpty()) {
        val first = str[0]
        if (Character.isUpperCase(first)) str else (first.uppercaseChar().toString() +
                str.substring(1))
    } else ""

    /**
     * Built-in genre codes map to localized labels; any other genre value falls back to the
     * header's own name.
     */
    fun getNameByGenre(header: Header, context: Context) = when (header.genre) {
        Genre.SYSTEM.type -> context.resources.getString(R.string.sort_system)
        Genre.GAME.type -> context.resources.getString(R.string.sort_game)
        Genre.OTHER.type -> context.resources.getString(R.string.sort_other)
        Genre.RECENT_SEARCH.type -> context.resources.getString(R.string.sort_recent_search)
        Genre.RECENT_INSTALL.type -> context.resources.getString(R.string.sort_recent_install)
        Genre.RECENT_UPDATE.type -> context.resources.getString(R.string.sort_recent_update)
        Genre.FAVORITE.type -> context.resources.getString(R.string.sort_favorite)
        else -> header.name
    }

    fun getUnitedBitmap(appList: List<App>, context: Context): Bitmap {
        val splicingSide = 260
        // Takes at most the first four apps, one per grid quadrant; with fewer apps, all of them
        // are used.
        val bmpList = appList.subList(0, if (appList.size <= 4) appList.size else 4)
        val bitmapList = ArrayList<Bitmap>()
        for (app: App in bmpList) {

            fun getDrawable(): Drawable? {
                return try {
                    context.packageManager.getPackageInfo(app.pkg, 0)?.applicationInfo?.loadIcon(
                        context.packageManager
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            }

            // An app whose package lookup fails is skipped, so the grid can end up with fewer than
            // four tiles.
            val drawable = getDrawable() ?: continue
            var bitmap = drawable.toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight)
            // The scale comes from the width alone, which keeps the aspect ratio. A 96x96 icon
            // scales by about 2.083 to 200x200, and a 100x50 icon scales by 2 to 200x100.
            val scale = 200 / bitmap.width.toFloat()
            println("original Size = " + bitmap.width + " x " + bitmap.height)
            bitmap = Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true
            )
            println("target Size = " + bitmap.width + " x " + bitmap.height)
            // Each scaled icon is centred on a 260 px square, which leaves (260 - 200) / 2 = 30 px
            // at each side.
            bitmapList.add(fillBmp(bitmap, splicingSide))
        }

        return mergeBmp(bitmapList, splicingSide)
    }

    /**
     * Draws src centred on a transparent targetSize square. A 200x100 source lands at offset (30,
     * 80) on a 260 px tile; a source larger than targetSize gets negative offsets and is clipped.
     */
    private fun fillBmp(src: Bitmap, targetSize: Int): Bitmap {
        val returnBmp = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnBmp)
        canvas.drawBitmap(src, (targetSize - src.width) / 2f, (targetSize - src.height) / 2f, null)
        return returnBmp
    }

    /**
     * Lays out the tiles in reading order on a square twice targetSize wide, so 260 px tiles give
     * 520x520. Index 0 goes top-left, 1 top-right, 2 bottom-left and anything later bottom-right.
     * Unfilled quadrants stay transparent, and an empty list gives a fully transparent bitmap.
     */
    private fun mergeBmp(bmpList: List<Bitmap>, targetSize: Int): Bitmap {
        val returnBmp = Bitmap.createBitmap(targetSize * 2, targetSize * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnBmp)
        val size: Float = targetSize.toFloat()

        bmpList.forEachIndexed { index, bitmap ->
            when (index) {
                0 -> canvas.drawBitmap(bitmap, 0f, 0f, null)
                1 -> canvas.drawBitmap(bitmap, size, 0f, null)
                2 -> canvas.drawBitmap(bitmap, 0f, size, null)
                else -> canvas.drawBitmap(bitmap, size, size, null)
            }
        }

        return returnBmp
    }

    /**
     * Returns silently when no AppWidgetManager is available, and only logs when the launcher
     * cannot pin widgets.
     */
    fun addWidgetToDesktop(context: Context) {
        val mAppWidgetManager =
            context.getSystemService(AppWidgetManager::class.java) ?: return
        val myProvider = ComponentName(context.applicationContext, FolderWidgetReceiver::class.java)
        if (!mAppWidgetManager.isRequestPinAppWidgetSupported) {
            Timber.d("Widgets not supported")
        } else {
            val intent = Intent(
                context,
                FolderWidgetPinnedReceiver::class.java
            )
            // Asks the launcher to pin FolderWidgetReceiver's widget; after pinning, the broadcast
            // goes to FolderWidgetPinnedReceiver. From Android S on, a mutability flag must be
            // given, and FLAG_MUTABLE lets the system add the new widget id to the callback
            // intent.
            mAppWidgetManager.requestPinAppWidget(
                myProvider, null, PendingIntent.getBroadcast(
                    context, 0, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
    }

}
