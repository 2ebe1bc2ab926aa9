/*
 * Shows the home screen of an app launcher list. Home starts the app-list fetch once and listens
 * for genre scroll requests, which it turns into a list index. It shows a loading view or
 * HomeScaffold depending on the view model's loading flag. HomeScaffold wraps the list, touch bar
 * and search box in a Scaffold with a side drawer, and may show a widget invite dialog built from
 * the system-genre section. One LazyListState, made in Home, is shared by the scroll handling and
 * the list, so scroll requests move the list on screen.
 */
package com.zaltanor.easyfind.presentation.home

import android.os.Build
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.navigation.NavController
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import com.zaltanor.easyfind.domain.vo.IconSize
import com.zaltanor.easyfind.presentation.home.dialog.WidgetInviteDialog
import com.zaltanor.easyfind.utils.Utils
import kotlinx.coroutines.launch
import timber.log.Timber

@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@Composable
fun Home(
    navController: NavController,
    homeViewModel: HomeViewModel,
    scaffoldState: ScaffoldState,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    // A null value means no loading state has arrived yet, and the branch at the end then renders
    // nothing.
    val initLoading by homeViewModel.initLoading.observeAsState()
    val drawerGesturesEnabled by homeViewModel.drawerGesturesEnabled.observeAsState()
    val numColumn by homeViewModel.numColumn.observeAsState()
    val iconSize by homeViewModel.iconSize.observeAsState()

    val openDialog = remember { mutableStateOf(false) }

    // List index of the given genre's section: every preceding section takes a header row plus its app rows.
    fun computeScrollPosition(rawMap: Map<Header, List<App>>, genre: Int, numColumn: Int): Int {
        // Returns -1 when no section has this genre, so the caller skips the scroll.
        val header = rawMap.keys.find { header -> header.genre == genre }
        if (header == null) return -1

        val index = rawMap.keys.toList().indexOf(header)

        var scrollIndex = 0

        // Uses keys for the section position and values for the row counts, both in the map's
        // iteration order. Example with sections of 7, 3 and 12 apps, 5 columns and the third
        // genre: ceil(7/5)+1 = 3, then ceil(3/5)+1 = 2, so the result is 5. An empty section still
        // adds 1 for its header.
        rawMap.values.toList().subList(0, index).forEach { appList ->
            scrollIndex += (kotlin.math.ceil(appList.size.toDouble() / numColumn)).toInt() + 1
        }

        return scrollIndex
    }

    // Keyed on Unit, so the fetch and the collector start once per entry into composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.fetchAppList(context)

        // Runs in the remembered scope, which is cancelled when Home leaves composition.
        coroutineScope.launch {
            // collect, not collectLatest: the reset below must not cancel a scroll that waits for
            // the list's first layout (a start at a genre, while the list is still loading).
            homeViewModel.scrollGenre.asFlow().collect { genre ->
                Timber.d("genre:$genre")
                // UNDEFINED marks that no scroll is pending, including the value this collector
                // posts itself.
                if (genre != Genre.UNDEFINED.type) {
                    // Clearing the request keeps the stored value from holding this genre, so it
                    // is not acted on again when the LiveData replays its latest value to a new
                    // collector.
                    homeViewModel.scrollGenre.postValue(Genre.UNDEFINED.type)
                    homeViewModel.sortedMap.value?.let { rawMap ->
                        val scrollIndex = computeScrollPosition(rawMap, genre, homeViewModel.numColumn.value ?: 5)
                        Timber.d("scrollIndex = $scrollIndex")
                        if (scrollIndex != -1)
                            listState.scrollToItem(scrollIndex)
                    }
                }
            }
        }
    }

    // Checked against true and false explicitly because the observed value is nullable.
    if (initLoading == true) {
        Loading(homeViewModel)
    } else if (initLoading == false) {
        HomeScaffold(
            homeViewModel,
            scaffoldState,
            navController,
            drawerGesturesEnabled,
            numColumn,
            iconSize,
            listState,
            openDialog
        )
    }
}

// Drawer shape: a 240dp-wide rectangle along the start edge for the current layout direction.
fun customShape(): Shape {
    return object : Shape {
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {
            // Debug logging only; it has no effect on the outline.
            Timber.d("width = ${size.width}+ height = ${size.height}")

            return if (layoutDirection == LayoutDirection.Ltr) {
                Outline.Rectangle(
                    Rect(0f, 0f,
                        240 * density.density,
                        size.height))
            } else {
                // In right-to-left layouts the strip sits at the right edge. For example, at width
                // 1080px and density 3 it spans x from 360 to 1080.
                Outline.Rectangle(
                    Rect(size.width -(240 * density.density), 0f,
                        size.width,
                        size.height))
            }
        }
    }
}

@ExperimentalAnimationApi
@Composable
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalFoundationApi
fun HomeScaffold(
    homeViewModel: HomeViewModel,
    scaffoldState: ScaffoldState,
    navController: NavController,
    drawerGesturesEnabled: Boolean?,
    numColumn: Int?,
    iconSize: Int?,
    listState: LazyListState,
    openDialog: MutableState<Boolean>
) {
    val rawMap by homeViewModel.sortedMap.observeAsState()
    // The folder offered by the invite dialog is built from the system-genre section. It stays
    // null if that section is missing or empty.
    val header = rawMap?.keys?.find { it.genre == Genre.SYSTEM.type}
    val appList = rawMap?.get(header)
    val folder =
        if (header != null && appList != null && appList.isNotEmpty())
            FolderVo(header, appList) else null


    // Recomputed on every composition, so the dialog flag follows the stored hint flag and whether
    // a folder exists, rather than keeping a value set elsewhere.
    openDialog.value = !homeViewModel.localConfig.getWidgetHintShowed() && folder != null

    // A null value (nothing observed yet) leaves drawer gestures on.
    val isDrawerGesturesEnabled = drawerGesturesEnabled ?: true

    val shape = customShape()

    Scaffold(
        scaffoldState = scaffoldState,
        drawerContent = {
            Column(
                modifier = Modifier.background(MaterialTheme.colorScheme.surface)
            ) {
                HomeDrawer(homeViewModel, scaffoldState, navController)
            }
        },
        drawerGesturesEnabled = isDrawerGesturesEnabled,
        drawerShape = shape
    ) {
        val context = LocalContext.current

        Box(modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                    // Pushes the list 100dp down. The search column is drawn later in the same Box
                    // and sits over the top of it.
                    Spacer(Modifier.size(0.dp, 100.dp))
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Receives the LiveData itself rather than the map observed above, and
                        // maps the favourite toggle to add or remove on the view model.
                        HomeList(
                            sortedMap = homeViewModel.sortedMap,
                            listState = listState,
                            numColumn = numColumn ?: 5,
                            iconSize = iconSize ?: IconSize.SMALL.size,
                            saveAction = { app, isFavorite ->
                                if (isFavorite)
                                    homeViewModel.addToFavorite(app)
                                else
                                    homeViewModel.removeFromFavorite(app)
                            }
                        )

                        // Placed after HomeList in the Box, so it is drawn over the list.
                        TouchBar(homeViewModel)
                    }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SearchBox(homeViewModel, scaffoldState)
            }

            if (openDialog.value) {
                // The dialog shows only when a folder exists, even if the flag is set.
                folder?.let {
                    WidgetInviteDialog(folder, openDialog) {
                        // The add-widget action runs only on Android O (API 26) or newer. On older
                        // versions the callback does nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Utils.addWidgetToDesktop(context)
                        }
                    }
                }
            }
        }
    }
}
