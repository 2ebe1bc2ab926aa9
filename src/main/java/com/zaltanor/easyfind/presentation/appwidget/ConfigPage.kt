/*
 * Renders a widget setup screen where the user picks two counts from 1 to 5 in two drop-down menus
 * and a genre from a grid of app groups. A save button hands those choices to the caller. All
 * choices live in remembered MutableState holders owned by ConfigPage. The grid cells receive
 * those same holders, so whatever they change is what the save button reads. App data flows from
 * HomeViewModel.sortedMap into a list that sizes the grid, and a shared flag can raise a purchase
 * hint dialog. The file-level suppression silences deprecation errors in this file.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.core.constant.FindRoute
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import com.zaltanor.easyfind.presentation.appwidget.dialog.PurchaseHintDialog
import com.zaltanor.easyfind.presentation.home.HomeViewModel

/**
 * ConfigPage owns every piece of selection state for the page. clickCallback is invoked only from
 * the save button, with arguments in the order (genre, horizontal count, vertical count).
 * navController is used only to open the purchase route from the dialog.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConfigPage(
    navController: NavController,
    homeViewModel: HomeViewModel,
    clickCallback: (Int, Int, Int) -> Unit
) {
    // One context is read per composition and reused for the config object, for the app-list
    // fetch, and indirectly by every grid cell through config.
    val context = LocalContext.current
    // A new config object is built on each recomposition of this function and passed to every grid
    // item.
    val config = LocalConfig(context)
    // observeAsState turns the LiveData into Compose state, so each new map the view model emits
    // recomposes the page. The value is null until the first emission arrives.
    val sortedMap by homeViewModel.sortedMap.observeAsState()
    // Turning the map into a list gives the grid index-based access to header/app pairs in the
    // map's iteration order. While sortedMap is still null the list is empty, so the grid draws
    // zero cells.
    val appPairs = sortedMap?.toList() ?: emptyList<Pair<Header, List<App>>>()
    // The genre starts at the SYSTEM type and, being remembered, survives recomposition. It is
    // passed to every grid item and sent as the first callback argument on save.
    val selectedGenre = remember { mutableStateOf(Genre.SYSTEM.type) }
    val selectedAppPair = appPairs.firstOrNull() { it.first.genre == selectedGenre.value }
    // Both counts start at 3, and the menus below only ever assign them values from 1 to 5.
    val horizontalRowCount = remember { mutableStateOf(3) }
    val verticalRowCount = remember { mutableStateOf(3) }
    // This flag controls the purchase hint dialog. The holder itself, not its value, is handed to
    // every grid item and to the dialog, so a change from either side recomposes this page.
    val showPurchaseDialog = remember { mutableStateOf(false) }

    // Declare drop-down menu variables
    val verticalDropDownMenuExpanded = remember { mutableStateOf(false) }
    // Each menu has its own expanded flag, so opening one never opens the other. A flag is set by
    // tapping its row and cleared when an item is picked or the menu is dismissed.
    val horizontalDropDownMenuExpanded = remember { mutableStateOf(false) }
    // The grid's column count derives from horizontalRowCount. For example, the default of 3 gives
    // 2 grid columns, while 4 or 5 give a single column. The value is recomputed on every
    // recomposition, so a menu pick reshapes the grid at once.
    val columns = if (horizontalRowCount.value >= 4) 1 else 2

    // Query the app list
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once when the page enters composition. Later
        // recompositions, such as menu picks, do not restart it, so no refetch happens.
        homeViewModel.fetchAppList(context, 28)
    }

    // Draws the page
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Actual content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f))
                .padding(start = 22.dp, end = 22.dp, top = 42.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A row at the top containing page title & save button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 lets the title take all leftover width in the row, pushing the save
                // button to the right edge.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.app_widget_config),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                )

                /**
                 * Custom save button
                 */
                val customSaveButtonInteractionSource = remember {
                    // The interaction source is remembered so the button's press state is not lost
                    // when the row recomposes.
                    MutableInteractionSource()
                }
                val customSaveButtonIndication = rememberRipple(
                    bounded = false,
                )
                // Modifier order matters here. Clip comes before background, so the fill takes the
                // pill shape. Padding comes before clickable, so the tap handler sits on the area
                // inside the 25dp side padding. On tap it reads the three state values as they are
                // at that moment.
                Box(
                    modifier = Modifier
                        .height(38.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(horizontal = 25.dp)
                        .clickable(
                            interactionSource = customSaveButtonInteractionSource,
                            indication = customSaveButtonIndication,
                            onClick = {
                                clickCallback(selectedGenre.value, horizontalRowCount.value, verticalRowCount.value)
                            },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Only fontSize is overridden; every other titleLarge attribute is kept.
                    Text(
                        text = stringResource(R.string.app_widget_save),
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontSize = 18.sp,
                        ),
                    )
                }
            }

            // A row containing 2 drop-down menus
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // **************************************************
                // item of menu 1
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title
                    Text(
                        text = stringResource(id = R.string.app_widget_row),
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.bodyLarge,
                    )

                    // Drop-down menu
                    Row(
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(horizontal = 14.dp)
                            .clickable {
                                // Tapping the row only opens the menu; the count changes later,
                                // when an item is picked.
                                verticalDropDownMenuExpanded.value = true
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The first menu is titled with the row string, uses the horizontal icon,
                        // and shows and edits verticalRowCount.
                        Image(
                            painter = painterResource(id = R.drawable.ic_horizontal),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(MaterialTheme.colorScheme.primary),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary),
                        )
                        // Text
                        Text(
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .weight(1f),
                            text = verticalRowCount.value.toString(),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // Arrow
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_down),
                            contentDescription = "",
                        )
                    }

                    // Actual drop-down menu
                    DropdownMenu(
                        modifier = Modifier
                            .width(180.dp)
                            .background(MaterialTheme.colorScheme.surface),
                        expanded = verticalDropDownMenuExpanded.value,
                        onDismissRequest = {
                            verticalDropDownMenuExpanded.value = false
                        }
                    ) {
                        // The options are fixed at 1 to 5, so this menu can never set
                        // verticalRowCount outside that range.
                        listOf(1, 2, 3, 4, 5).forEach {
                            // This item type comes from the material package while the menu is
                            // from material3; picking an item sets the count and closes the menu
                            // in one click.
                            DropdownMenuItem(
                                onClick = {
                                    verticalRowCount.value = it
                                    verticalDropDownMenuExpanded.value = false
                                }
                            ) {
                                Text(text = it.toString())
                            }
                        }
                    }
                }

                // Invisible gap between two drop-down menus
                Spacer(modifier = Modifier.width(20.dp))

                // **************************************************
                // item of menu 2
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title
                    Text(
                        text = stringResource(id = R.string.app_widget_column),
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.bodyLarge,
                    )

                    // Drop-down menu
                    Row(
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(horizontal = 14.dp)
                            .clickable {
                                // This opens only the second menu; the first menu's flag is left
                                // untouched.
                                horizontalDropDownMenuExpanded.value = true
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The second menu is titled with the column string, uses the vertical
                        // icon, and shows and edits horizontalRowCount, the same value that feeds
                        // the grid's column count.
                        Image(
                            painter = painterResource(id = R.drawable.ic_vertical),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(MaterialTheme.colorScheme.primary),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary),
                        )
                        // Text
                        Text(
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .weight(1f),
                            text = horizontalRowCount.value.toString(),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // Arrow
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_down),
                            contentDescription = "",
                        )
                    }

                    // Actual drop-down menu
                    DropdownMenu(
                        modifier = Modifier
                            .width(180.dp)
                            .background(MaterialTheme.colorScheme.surface),
                        expanded = horizontalDropDownMenuExpanded.value,
                        onDismissRequest = {
                            horizontalDropDownMenuExpanded.value = false
                        }
                    ) {
                        // Picking 4 or 5 here switches the grid below to one column on the next
                        // recomposition, while 1 to 3 keep two columns. The chosen value is also
                        // sent as the second save argument.
                        listOf(1, 2, 3, 4, 5).forEach {
                            DropdownMenuItem(
                                onClick = {
                                    horizontalRowCount.value = it
                                    horizontalDropDownMenuExpanded.value = false
                                }
                            ) {
                                // Each option is labelled with its plain number, matching the
                                // value it assigns.
                                Text(text = it.toString())
                            }
                        }
                    }
                }
            }

            // Apps list
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp),
                columns = GridCells.Fixed(columns),
            ) {
                // Section of queried apps
                items(appPairs.size) { index ->
                    ConfigPageItem(
                        appPairs,
                        config,
                        showPurchaseDialog,
                        selectedGenre,
                        horizontalRowCount,
                        verticalRowCount
                    ).content(this, index)
                }
            }
        }

        // Purchase hint dialog anchors in the center
        if (showPurchaseDialog.value) {
            // The dialog is composed only while the flag is true and sits centred above the
            // content because it follows the Column inside the Box. It receives the flag holder
            // itself, and its purchase action navigates to FindRoute.PURCHASE.
            PurchaseHintDialog(
                showPurchaseDialog,
                navigateToPurchasePage = {
                    navController.navigate(FindRoute.PURCHASE)
                },
            )
        }
    }
}
