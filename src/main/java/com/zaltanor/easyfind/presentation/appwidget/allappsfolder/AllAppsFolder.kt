/*
 * Draws a white folder panel with a title and an adaptive grid of app tiles from a FolderVo. Each
 * tile looks up its package's info to load an icon with Coil. Tapping a tile starts that app's
 * launch intent and then calls the click callback passed down from AllAppsFolder.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.appwidget.allappsfolder

import android.content.pm.PackageManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.utils.Utils

@Composable
fun AllAppsFolder(
    folderVo: FolderVo,
    clickCallback: () -> Unit
) {
    val context = LocalContext.current
    val folderTitle = Utils.getNameByGenre(folderVo.header, context)
    // The 200dp minimum keeps the panel tall even when it has no apps, and the 600dp cap makes
    // taller content scroll inside the lazy grid. Clipping before background makes the white fill
    // follow the rounded top corners while the bottom stays square.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 200.dp, max = 600.dp)
            .clip(RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp))
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = folderTitle,
            style = MaterialTheme.typography.titleLarge,
            color = Color.Black.copy(alpha = 0.70f),
            modifier = Modifier.padding(start = 20.dp)
        )
        // Adaptive(64.dp) fits as many columns as can each get at least 64dp. For example, a
        // 360dp-wide panel less 32dp of padding leaves 328dp, which gives 5 columns of about
        // 65.6dp each.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(64.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // An empty appList gives an empty grid, but the title is still shown.
            items(
                count = folderVo.appList.size,
            ) { index ->
                val item = folderVo.appList[index]
                // Every tile gets the same callback, which carries no app. Launching the app is
                // done inside FolderItem.
                FolderItem(item) { clickCallback() }
            }
        }
    }
}

@Composable
fun FolderItem(
    app: App,
    clickCallback: () -> Unit
) {
    val context = LocalContext.current
    // Clipping before clickable keeps the ripple inside the 6dp corners. Because padding comes
    // after clickable, the padded area is also tappable. If the package has no launch intent,
    // nothing starts, but clickCallback still runs.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(true),
                onClick = {
                    context.packageManager
                        .getLaunchIntentForPackage(app.pkg)
                        ?.let { context.startActivity(it) }
                    clickCallback()
                }
            )
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A missing package is caught and yields null, so the painter gets null data instead of
        // the lookup throwing. The lookup runs again on every recomposition of the tile.
        val launcherAppInfo =
            try {
                context.packageManager.getPackageInfo(app.pkg, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        // The icon is a square at 70% of the tile width, so a 65.6dp cell gives an icon of about
        // 46dp.
        Image(
            painter = rememberImagePainter(
                data = launcherAppInfo
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .aspectRatio(1f)
        )
        Spacer(Modifier.size(0.dp, 10.dp))
        // App names stay on one line and are cut with an ellipsis, so all tiles keep the same
        // height.
        Text(
            text = app.name,
            style = MaterialTheme.typography.bodySmall,
            color = Color.Black.copy(alpha = 0.90f),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}
