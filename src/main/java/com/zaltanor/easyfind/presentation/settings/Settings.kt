/*
 * Renders the settings screen as a vertical list of tappable rows, each drawn by SettingsItem from
 * an icon, a title and an optional subtitle. Settings observes the pro flag from the shared view
 * model, so the purchase row appears or disappears on recomposition whenever that value changes. A
 * row tap either navigates to another route through the NavController or passes the current
 * Context to a Utils helper. The last row only shows the build's version name. The back arrow and
 * the system back button both call navigateUp.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.settings

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.GridOn
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.Shortcut
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaltanor.easyfind.BuildConfig
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.constant.FindRoute
import com.zaltanor.easyfind.presentation.SharedViewModel
import com.zaltanor.easyfind.utils.Utils

@Composable
fun Settings(
    navController: NavController,
    sharedViewModel: SharedViewModel
) {

    // The enabled flag is evaluated at each composition, so back presses are intercepted here only
    // while the current destination's route equals FindRoute.SETTINGS.
    BackHandler(navController.currentDestination?.route == FindRoute.SETTINGS) {
        navController.navigateUp()
    }

    // The Context is read during composition because the click lambdas below are not composable
    // and cannot read LocalContext themselves.
    val context = LocalContext.current

    // observeAsState yields null until the LiveData has a value, so isPro is a nullable Boolean.
    val isPro by sharedViewModel.isPro.observeAsState()

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(top = 46.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The modifier order matters: size(42dp) followed by padding(8dp) leaves a 26dp area
            // (42 - 2×8) for the glyph. Because clickable comes after that padding, the touch
            // target is that inner area, while the unbounded ripple can draw beyond it.
            Icon(
                imageVector = Icons.Outlined.ArrowBack,
                contentDescription = "back",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(42.dp)
                    .padding(8.dp)
                    .clickable(
                        interactionSource = remember {
                            // remember keeps one interaction source across recompositions, so
                            // press and ripple state survive redraws.
                            MutableInteractionSource()
                        },
                        indication = rememberRipple(bounded = false),
                        onClick = {
                            navController.navigateUp()
                        }
                    ),
                tint = MaterialTheme.colorScheme.secondary
            )

            Text(
                text = stringResource(id = R.string.settings),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Comparing with != true means both false and null show the purchase row. Until the pro
        // value loads, every user sees it; it disappears once isPro becomes true.
        if (isPro != true) {
            SettingsItem(
                icon = Icons.Outlined.ShoppingCart,
                title = stringResource(id = R.string.ads_pro),
                onClick = {
                    navController.navigate(FindRoute.PURCHASE)
                }
            )
        }

        SettingsItem(
            icon = Icons.Outlined.GridOn,
            title = stringResource(id = R.string.settings_icon_settings),
            onClick = {
                navController.navigate(FindRoute.ICON_SETTINGS)
            }
        )

        // The widget row is composed only on API 26 (O) and above. On older versions,
        // Utils.addWidgetToDesktop cannot be reached from this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SettingsItem(
                icon = Icons.Outlined.Dashboard,
                title = stringResource(id = R.string.settings_add_widget),
                onClick = {
                    Utils.addWidgetToDesktop(context)
                }
            )
        }

        SettingsItem(
            icon = Icons.Outlined.Shortcut,
            title = stringResource(id = R.string.settings_shortcut_manager),
            onClick = {
                navController.navigate(FindRoute.SHORTCUT_SETTINGS)
            }
        )

        SettingsItem(
            icon = Icons.Outlined.Email,
            title = stringResource(id = R.string.settings_feedback),
            onClick = {
                Utils.feedback(context)
            }
        )

        SettingsItem(
            icon = Icons.Outlined.PrivacyTip,
            title = stringResource(id = R.string.settings_privacy),
            onClick = {
                Utils.showPrivacyPolicy(context)
            }
        )

        // The empty onClick keeps the row styled and rippling like the others, but a tap does
        // nothing. The row exists only to display BuildConfig.VERSION_NAME as its subtitle.
        SettingsItem(
            icon = Icons.Outlined.Info,
            title = stringResource(id = R.string.settings_version),
            subTitle = BuildConfig.VERSION_NAME,
            onClick = { }
        )
    }
}

/**
 * Draws one full-width, 54dp-high row: an icon, a 16dp gap, then the title, with an optional
 * subtitle stacked beneath it. Any tap on the row forwards to onClick. With the default empty
 * subTitle, the subtitle and its 2dp spacer are left out, so the title sits alone and is centred
 * vertically in the row.
 */
@Composable
fun SettingsItem(
    icon: ImageVector,
    title: String,
    subTitle: String = "",
    onClick: () -> Unit
) {
    // clickable is applied before the padding, so the whole 54dp row responds to taps, including
    // its 20dp side margins, and the bounded ripple fills that full area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickable(
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = rememberRipple(bounded = true),
                onClick = {
                    onClick.invoke()
                }
            )
            .padding(horizontal = 20.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null contentDescription marks the icon as decorative; accessibility services read
        // the title text instead. The 28dp size minus 4dp padding on each side leaves a 20dp
        // glyph.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .padding(4.dp),
            tint = MaterialTheme.colorScheme.secondary.copy(alpha = 0.8f)
        )

        Spacer(modifier = Modifier.width(16.dp))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.titleMedium
            )
            // The check is on isNotEmpty, so a blank-but-non-empty string such as a single space
            // would still add the spacer and an empty-looking second line.
            if (subTitle.isNotEmpty()) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = subTitle,
                    color = MaterialTheme.colorScheme.secondary.copy(
                        alpha = 0.7f
                    ),
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}
