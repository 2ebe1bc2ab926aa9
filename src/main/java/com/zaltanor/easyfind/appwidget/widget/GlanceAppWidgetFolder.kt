/*
 * Draws one app folder as a Glance widget: a background box holding a grid of app icons, with a
 * text label for the folder's header below it. GlanceAppWidgetFolder sets up the box and, for each
 * grid cell, chooses SingleItem for a normal app or LastItem when the apps outnumber the hCount by
 * vCount grid. Every drawn icon is clickable and hands data to a run callback through the two keys
 * declared here: pkgKey carries a package name to OpenAppAction, and folderVoKey carries the whole
 * folder to OpenMainAction.
 */
package com.zaltanor.easyfind.appwidget.widget

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.glance.AndroidResourceImageProvider
import androidx.glance.BitmapImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.LocalContext
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.utils.Utils

/**
 * Glance action parameter keys; any callback reading these values must look them up under the same
 * key names.
 */
val pkgKey = ActionParameters.Key<String>("pkg")
val folderVoKey = ActionParameters.Key<FolderVo>("genre")

@Composable
fun GlanceAppWidgetFolder(folderVo: FolderVo, hCount: Int, vCount: Int) {
    val context = LocalContext.current
    val appList = folderVo.appList

    Column(
        modifier = GlanceModifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val paddingHorizontal = if (hCount == 1) 0.dp else 8.dp
        val paddingVertical = if (vCount == 1) 0.dp else 8.dp
        // defaultWeight lets the box take the column height left over after the header text.
        Box(
            modifier = GlanceModifier
                .defaultWeight()
                .background(
                    imageProvider = AndroidResourceImageProvider(R.drawable.bg_folder_night)
                )
                .padding(horizontal = paddingHorizontal, vertical = paddingVertical)
        ) {
            GlanceGridFolder(appList, hCount, vCount) { app, i, isLast ->
                // The last cell shows the overflow apps as one combined icon
                if (isLast && appList.size > hCount * vCount) {
                    // Example: with hCount 4, vCount 2 and 11 apps, 11 is greater than 8, so the
                    // eighth cell stands in for every app from the eighth onward.
                    LastItem(folderVo, hCount, vCount)
                } else {
                    SingleItem(app)
                }
            }
        }

        // The header value is turned into a display name by Utils using the widget's context.
        Text(
            text = Utils.getNameByGenre(folderVo.header, context),
            modifier = GlanceModifier.padding(top = 8.dp),
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = 14.sp
            )
        )
    }
}

@Composable
fun SingleItem(app: App) {
    val context = LocalContext.current

    val pm = context.packageManager
    // A package that is not installed yields null here, so that cell draws no image and has no
    // click target.
    val appInfo = try { pm.getPackageInfo(app.pkg, 0) } catch (e: PackageManager.NameNotFoundException){ null }
    val icon: Drawable? = appInfo?.applicationInfo?.loadIcon(context.packageManager)

    icon?.let { img ->
        val bmp = img.toBitmap(img.intrinsicWidth, img.intrinsicHeight)
        Image(
            provider = BitmapImageProvider(bmp),
            contentDescription = null,
            modifier = GlanceModifier
                .size(R.dimen.widget_icon_size)
                .clickable(
                    onClick = actionRunCallback<OpenAppAction>(
                        actionParametersOf(pkgKey to app.pkg)
                    )
                )
        )
    }
}

@Composable
fun LastItem(folderVo: FolderVo, hCount: Int, vCount: Int) {
    val context = LocalContext.current
    // The start is one less than the grid capacity because the last cell itself belongs to the
    // overflow. With 4 by 2 and 11 apps this takes indices 7 until 11, which is four apps. The
    // caller only uses this when the list is longer than the capacity, so the start index is in
    // range.
    val list = folderVo.appList.subList(hCount * vCount - 1, folderVo.appList.size)

    // Clicking the combined icon opens the main action with the whole folder rather than launching
    // a single app.
    Image(
        provider = BitmapImageProvider(Utils.getUnitedBitmap(list, context)),
        contentDescription = null,
        modifier = GlanceModifier
            .size(R.dimen.widget_icon_size)
            .clickable(
                onClick = actionRunCallback<OpenMainAction>(
                    actionParametersOf(folderVoKey to folderVo)
                )
            )
    )
}
