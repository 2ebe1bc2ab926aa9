/*
 * Draws a folder of apps as a rounded, tinted grid tile with a genre label underneath.
 * AppWidgetFolder passes the folder's app list to GridFolder, whose cell lambda gets an app and a
 * last-cell flag. Ordinary cells show one app icon through SingleItem. When the folder holds more
 * apps than the grid has cells, the last cell uses LastItem, which merges every overflowing app
 * into one bitmap.
 */
package com.zaltanor.easyfind.presentation.appwidget

import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.utils.Utils

@Composable
fun AppWidgetFolder(
    folderVo: FolderVo,
    hCount: Int,
    vCount: Int,
    selected: Boolean
) {
    val context = LocalContext.current

    val appList = folderVo.appList
    // Selection switches the tint between the theme's primary color and white, both kept partly
    // transparent.
    val color = if (selected) MaterialTheme.colorScheme.primary.copy(alpha = 0.6F) else Color.White.copy(alpha = 0.6f)

    // Clipping before the background makes the tint follow the rounded corners, and padding after
    // it keeps the icons inset.
    val modifier = Modifier
        .clip(RoundedCornerShape(24.dp))
        .background(color)
        .padding(8.dp)
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            GridFolder(appList, hCount, vCount) { app, isLastCell ->
                // The last cell stands in for all apps that don't fit into the grid
                if (isLastCell && appList.size > hCount * vCount) {
                    // With hCount 3, vCount 2 and 8 apps, 8 is greater than 6, so the sixth cell
                    // draws LastItem instead of a single icon.
                    LastItem(
                        folderVo = folderVo,
                        hCount = hCount,
                        vCount = vCount
                    )
                }
                else {
                    SingleItem(app = app)
                }
            }
        }
        Text(
            text = Utils.getNameByGenre(folderVo.header, context),
            modifier = Modifier
                .padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
fun SingleItem(app: App) {
    val context = LocalContext.current
    // An app that is no longer installed gives a null packageInfo instead of throwing during
    // composition.
    val packageInfo = try {
        context.packageManager.getPackageInfo(app.pkg, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    val painter = rememberImagePainter(
        request = ImageRequest.Builder(context).data(packageInfo).build()
    )
    Image(
        painter = painter, contentDescription = null,
        modifier = Modifier.fillMaxSize(0.8F)
    )
}

@Composable
fun LastItem(
    folderVo: FolderVo,
    hCount: Int,
    vCount: Int
) {
    val context = LocalContext.current
    // The slice starts at the last cell's own index, so it holds that cell's app plus all
    // overflow. For example, a 3×2 grid with 8 apps takes indices 5 to 7.
    val list = folderVo.appList.subList(hCount * vCount - 1, folderVo.appList.size)
    Image(
        bitmap = Utils.getUnitedBitmap(list, context).asImageBitmap(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(0.8F)
    )
}
