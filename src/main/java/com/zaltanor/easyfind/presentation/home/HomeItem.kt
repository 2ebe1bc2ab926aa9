/*
 * Draws one app entry: a clickable icon with the app's name, plus a long-press menu of actions for
 * that package. A tap looks up the package's launch intent, starts it if there is one, and then
 * always calls clickCallback. A long press sets the remembered expanded flag, which is the only
 * local state. Every menu action and every dismissal clears that flag again. Viewing on the Play
 * Store, uninstalling and showing info go through Utils, while the favorite toggle is handed to
 * the caller through onSaveAction.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.home

import android.content.pm.PackageManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Store
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.ImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.IconSize
import com.zaltanor.easyfind.utils.Utils

/**
 * Composable for a single App. iconSize is matched against the IconSize enum's size values.
 * onSaveAction receives the favorite state the user asked for, not the current one.
 */
@ExperimentalFoundationApi
@Composable
fun HomeItem(
    item: App,
    iconSize: Int,
    clickCallback: () -> Unit,
    onSaveAction: (Boolean) -> Unit) {
    val context = LocalContext.current
    // The menu's open flag, kept across recompositions of this entry. The long press on the Column
    // sets it, and each menu item's onClick and onDismissRequest reset it, so the menu never stays
    // open after an action.
    var expanded by remember { mutableStateOf(false) }
    val onSecondary = MaterialTheme.colorScheme.onSecondary
    val secondary = MaterialTheme.colorScheme.secondary
    // The Column and the DropdownMenu share this Box, so the menu is placed relative to the
    // entry's bounds.
    Box(
        modifier = Modifier
            .fillMaxSize()
        ,
        contentAlignment = Alignment.Center
    ) {

        // The remembered interaction source and the bounded ripple are handed to combinedClickable
        // together, so press feedback is drawn as a ripple confined to the clickable area.
        val interactionSource = remember { MutableInteractionSource() }
        val indication = rememberRipple(
            bounded = true)
        // Order of modifiers matters here. clip comes before combinedClickable so the ripple
        // follows the 6dp rounded corners. padding comes after it, so the padded margin is still
        // part of the touch target.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(6.dp))
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onLongClick = { expanded = true },
                    onClick = {
                        val intent =
                            context.packageManager.getLaunchIntentForPackage(item.pkg)
                        if (intent != null) {
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity. In that case nothing is started, but
                            // clickCallback below still runs.
                            context.startActivity(intent)
                        }
                        clickCallback()
                    })
                .padding(
                    start = 1.dp,
                    top = 20.dp,
                    end = 1.dp,
                    bottom = 10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The app icon is loaded from its PackageInfo; null when the package is gone
            val pkgInfo = try {
                // Flags 0 asks for no extra sections; the PackageInfo only serves as the image
                // request's data.
                context.packageManager.getPackageInfo(item.pkg, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package leaves pkgInfo null, and the request is then built with null
                // data instead of throwing.
                null
            }

            // Rebuilt on every recomposition of the Column. How a PackageInfo becomes a drawable
            // depends on the loader supplied by LocalImageLoader, which is passed to the painter
            // below.
            val imageRequest = ImageRequest.Builder(context)
            .data(pkgInfo)
            .build()

            // Maps the setting to a display size. A value equal to IconSize.SMALL.size gives 48dp
            // and one equal to MEDIUM gives 56dp. Every other value, including unexpected ones,
            // falls through to 64dp.
            val iconSizeDp =
                if (iconSize == IconSize.SMALL.size) 48.dp
                else if (iconSize == IconSize.MEDIUM.size) 56.dp
                else 64.dp
            // No content description, since the app name is shown as text directly below.
            Image(
                painter = rememberImagePainter(
                    imageRequest,
                    LocalImageLoader.current,
                    onExecute = ImagePainter.ExecuteCallback.Default
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSizeDp))

            // A zero-width spacer that only adds 10dp between the icon and the label.
            Spacer(modifier = Modifier.size(0.dp, 10.dp))
            // Limited to one line with an ellipsis, so a long name cannot make this entry taller
            // than its neighbours.
            Text(
                text = item.name,
                color = secondary,
                style = MaterialTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The menu's background matches each item's onSecondary background, so the item rows and
        // the gaps between them look like one surface.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .width(240.dp)
                .background(onSecondary)
                .padding(0.dp)
        ) {
            //view on PlayStore
            DropdownMenuItem(
                onClick = {
                    Utils.viewOnPlayStore(context, item.pkg)
                    expanded = false
                },
                modifier = Modifier
                    .height(48.dp)
                    .background(onSecondary)
            ) {
                // Each menu row uses the same layout: a 24dp icon, then a label padded 24dp from
                // its start. All are centered vertically in the 48dp item height.
                Row(
                    modifier = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Store,
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = secondary
                    )
                    Text(
                        text = stringResource(R.string.app_info_view_on_play_store),
                        modifier = Modifier
                            .padding(start = 24.dp),
                        color = secondary,
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Normal)
                    )
                }
            }

            //add to favorites or remove from favorites
            DropdownMenuItem(
                onClick = {
                    if (item.saved) {
                        // Passes the opposite of item.saved. For example, a saved app sends false,
                        // and an unsaved one sends true. This composable does not change item
                        // itself, so the label shown next time depends on the item the caller
                        // passes in.
                        onSaveAction(false)
                    } else {
                        onSaveAction(true)
                    }
                    expanded = false
                },
                modifier = Modifier
                    .padding(top = 4.dp)
                    .height(48.dp)
                    .background(onSecondary)
            ) {
                Row(
                    modifier = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon, its tint and the label are all derived from the same item.saved
                    // value. A saved app shows a filled star with a remove label, and an unsaved
                    // one shows an outlined star with an add label.
                    val icon = if (item.saved) {
                        Icons.Filled.Star
                    } else {
                        Icons.Outlined.StarOutline
                    }
                    val color = if (item.saved) {
                        // Only the filled star takes the error color. The label below keeps the
                        // secondary color in both states.
                        MaterialTheme.colorScheme.error
                    } else {
                        secondary
                    }
                    val text = if (item.saved) {
                        stringResource(R.string.app_info_remove_from_favorite)
                    } else {
                        stringResource(R.string.app_info_add_to_favorite)
                    }
                    Icon(
                        imageVector = icon,
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = color
                    )
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(start = 24.dp),
                        color = secondary,
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Normal)
                    )
                }
            }

            //uninstall
            DropdownMenuItem(
                onClick = {
                    Utils.uninstallApp(context, item)
                    expanded = false
                },
                modifier = Modifier
                    .height(48.dp)
                    .background(onSecondary)
            ) {
                // Uninstall row. Utils.uninstallApp receives the whole App rather than just the
                // package name, and the menu closes once that call returns.
                Row(
                    modifier = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.DeleteOutline,
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = secondary
                    )
                    Text(
                        text = stringResource(R.string.app_info_uninstall),
                        modifier = Modifier
                            .padding(start = 24.dp),
                        color = secondary,
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Normal)
                    )
                }
            }

            //info
            DropdownMenuItem(
                onClick = {
                    Utils.showInfo(context, item)
                    expanded = false
                },
                modifier = Modifier
                    .height(48.dp)
                    .background(onSecondary)
            ) {
                // Info row. Like uninstall, it passes the full App to Utils.showInfo and then
                // closes the menu.
                Row(
                    modifier = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Info,
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = secondary
                    )
                    // The label comes from a string resource, unlike the empty content
                    // descriptions on these icons.
                    Text(
                        text = stringResource(R.string.app_info_info),
                        modifier = Modifier
                            .padding(start = 24.dp),
                        color = secondary,
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Normal)
                    )
                }
            }
        }
    }
}
