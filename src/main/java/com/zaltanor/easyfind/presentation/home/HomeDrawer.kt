/*
 * Draws the drawer's single entry, which navigates to Settings and then closes the drawer. Closing
 * a drawer suspends, so it is launched in a coroutine scope remembered for this composable and
 * cancelled when the composable leaves the composition.
 */
package com.zaltanor.easyfind.presentation.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.constant.FindRoute
import com.zaltanor.easyfind.presentation.settings.SettingsItem
import kotlinx.coroutines.launch

/**
 * Content of Home's drawer; its settings entry is the only way into Settings.
 */
@Composable
fun HomeDrawer(
    homeViewModel: HomeViewModel,
    scaffoldState: ScaffoldState,
    navController: NavController
) {
    // Remembered, so the same scope survives recompositions of the drawer.
    val scope = rememberCoroutineScope()
    // Filling the drawer lets Home's surface background cover all of it.
    Column(modifier = Modifier.fillMaxSize().padding(top = 46.dp)) {
        SettingsItem(
            icon = Icons.Outlined.Settings,
            title = stringResource(id = R.string.settings),
            onClick = {
                navController.navigate(FindRoute.SETTINGS)
                // The scaffold state outlives Home, so the drawer must be closed for the way back.
                scope.launch { scaffoldState.drawerState.close() }
            }
        )
    }
}
