/*
 * Shows a settings screen listing every genre header from the home view model's sorted map in a
 * four-column grid, each cell showing a rendered icon and a name. Tapping an icon asks the
 * launcher to pin a home-screen shortcut for that genre. ShortCutSettings observes the LiveData
 * and builds the grid, and ShortCutIcon hosts a ShortCutView that it captures into a bitmap on
 * click. sendShortCut wraps that bitmap in a pin request whose intent reopens MainActivity with
 * the genre as an extra.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.settings

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.navigation.NavController
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.constant.FindRoute
import com.zaltanor.easyfind.domain.vo.Header
import com.zaltanor.easyfind.presentation.MainActivity
import com.zaltanor.easyfind.presentation.home.HomeViewModel
import com.zaltanor.easyfind.utils.Constants
import com.zaltanor.easyfind.utils.Utils
import com.zaltanor.easyfind.widget.ShortCutView

@ExperimentalFoundationApi
@Composable
fun ShortCutSettings(
    navController: NavController,
    homeViewModel: HomeViewModel
) {

    val context = LocalContext.current
    // Null until the LiveData first emits; while null only the title row is drawn and the grid
    // below is skipped.
    val sortedMap by homeViewModel.sortedMap.observeAsState()

    // Shared by the arrow icon and the system back handler, so both leave the screen the same way
    // by popping the nav stack once.
    fun onBack() {
        navController.navigateUp()
    }

    //handle system back button while this screen is shown
    BackHandler(
        enabled = navController.currentDestination?.route == FindRoute.SHORTCUT_SETTINGS
    ) {
        onBack()
    }

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(top = 46.dp)

    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Remembered so the unbounded ripple keeps its press state across recompositions. The
            // 42dp box with 8dp inner padding leaves a 26dp tappable area.
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                Icons.Outlined.ArrowBack,
                contentDescription = "back",
                tint = MaterialTheme.colorScheme.secondary,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(42.dp)
                    .padding(8.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = rememberRipple(bounded = false),
                        onClick = { onBack() }
                    )
            )

            Text(
                text = stringResource(R.string.settings_shortcut_manager),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }

        Spacer(
            modifier = Modifier
                .height(6.dp)

        )

        // The grid lists headers in the map's own key iteration order, four per row.
        sortedMap?.let { map ->
            LazyVerticalGrid(
                GridCells.Fixed(4),
                modifier = Modifier.padding(14.dp)
            ) {

                //to List from sorted Map
                val headers = map.keys.toList()
                items(headers) { header ->

                    Column(
                        modifier = Modifier
                            .padding(
                                start = 6.dp,
                                end = 6.dp,
                                top = 6.dp,
                                bottom = 12.dp
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // Tapping this icon, not the label below it, sends the pin request.
                        ShortCutIcon(header)

                        Spacer(
                            modifier = Modifier
                                .size(
                                    height = 10.dp,
                                    width = 0.dp
                                )
                        )

                        // The label comes from the same name lookup used as the shortcut's id and
                        // label, so the grid text matches the launcher text.
                        Text(
                            text = Utils.getNameByGenre(header, context),
                            color = MaterialTheme.colorScheme.onSurface,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }

    }
}

/**
 * Does nothing when the launcher reports that pin requests are unsupported. The shortcut id and
 * short label are both the genre's display name, so two headers with the same name produce the
 * same id.
 */
private fun sendShortCut(context: Context, header: Header, icon: Bitmap) {
    if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {

        val pinShortcutInfo =
            ShortcutInfoCompat.Builder(context, Utils.getNameByGenre(header, context))
                .setShortLabel(Utils.getNameByGenre(header, context))
                .setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(Intent(context, MainActivity::class.java).apply {
                    // The genre extra tells MainActivity which genre to open; an action is set
                    // because the platform rejects shortcut intents that have no action.
                    putExtra(Constants.EXTRA_GENRE, header.genre)
                    action = Intent.ACTION_MAIN
                })
                .build()

        // The launcher broadcasts this result intent once the user accepts the pin, through the
        // PendingIntent built below.
        val pinnedShortcutCallbackIntent =
            ShortcutManagerCompat.createShortcutResultIntent(context, pinShortcutInfo)

        // From Android 12 (S) onward a PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is used there; older versions use FLAG_UPDATE_CURRENT. Both branches use
        // request code 0.
        val successCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.getBroadcast(
                context, /* request code */ 0,
                pinnedShortcutCallbackIntent, /* flags */
                PendingIntent.FLAG_IMMUTABLE
            )
        else
            PendingIntent.getBroadcast(
                context, /* request code */ 0,
                pinnedShortcutCallbackIntent, /* flags */
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        ShortcutManagerCompat.requestPinShortcut(
            context,
            pinShortcutInfo,
            successCallback.intentSender
        )

    }
}


@Composable
fun ShortCutIcon(
    header: Header
) {
    val context = LocalContext.current
    // Starts out holding a separate view that is never attached; the factory's post replaces it
    // with the displayed view after that view has been attached and laid out.
    val shortCutView = remember { mutableStateOf(ShortCutView(context, header.genre)) }

    AndroidView(
        factory = {
            ShortCutView(context, header.genre).apply {
                // keep the laid-out view so it can be rendered into the shortcut bitmap
                post { shortCutView.value = this }
            }
        },
        modifier = Modifier
            .size(48.dp)
            .clickable {
                // Renders the displayed view at its current pixel size; for example, 48dp on a
                // density-3 screen gives a 144 by 144 ARGB_8888 bitmap.
                val view = shortCutView.value
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Re-applies the view's own bounds before drawing, so the canvas receives the view
                // at the size measured for the bitmap.
                view.layout(view.left, view.top, view.right, view.bottom)
                view.draw(canvas)
                sendShortCut(context, header, bitmap)
            }
    )
}
