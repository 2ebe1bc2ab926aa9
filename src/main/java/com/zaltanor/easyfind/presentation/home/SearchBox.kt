/*
 * Draws the home screen's search bar, which animates from a rounded 48dp pill into a full-height
 * panel, and shows the matching apps under it. SearchBox observes the view model's LiveData
 * (expanded, query, loading, column count, icon size) and stacks three layers: an invisible tap
 * target that calls expand, an animated tinted panel holding the menu/arrow icon, and a column
 * with the hint, the input field or sync spinner, and the results. Each keystroke in
 * AutoFocusingText goes to updateSearchContent, and SearchList receives the observed query.
 * SearchList either hands the view model's searchMap to HomeList for an empty query or filters
 * sortedList by app name.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.home

import android.content.Intent
import android.net.Uri
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.IconSize
import com.zaltanor.easyfind.utils.DensityUtils
import kotlinx.coroutines.launch

@ExperimentalAnimationApi
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun SearchBox(vm: HomeViewModel, scaffoldState: ScaffoldState) {
    val context = LocalContext.current
    // These LiveData values are nullable, so every check uses == true and treats null, before the
    // first emission, as collapsed or not loading.
    val expanded by vm.expanded.observeAsState()
    val searchContent by vm.searchContent.observeAsState()
    val loading by vm.loading.observeAsState()
    val scope = rememberCoroutineScope()
    // The collapsed targets (14dp inset, 44dp top, 48dp height, 24dp corners) match the fixed-size
    // bar layers below, so all three layers overlap until expansion grows the panel to 0 inset, 0
    // top and 1000dp height.
    val horizontalPadding by animateDpAsState(targetValue = if (expanded == true) 0.dp else 14.dp)
    val boxCorner by animateDpAsState(targetValue = if (expanded == true) 0.dp else 24.dp)
    val boxOffsetFromTop by animateDpAsState(targetValue = if (expanded == true) 0.dp else 44.dp)
    val boxHeight by animateDpAsState(targetValue = if (expanded == true) 1000.dp else 48.dp)
    // Cancels the panel's moving top so the icon stays still on screen: icon top =
    // boxOffsetFromTop + 4 + (44 - boxOffsetFromTop), which is 48dp at every frame, e.g. 22 + 4 +
    // 22 midway.
    val arrowIconOffsetFromTop = 44.dp - boxOffsetFromTop
    // Drives the hamburger-to-arrow morph and also gates when the results list is shown.
    val arrowProgress by animateFloatAsState(targetValue = if (expanded == true) 1f else 0f)
    val infiniteTransition = rememberInfiniteTransition()
    // One full turn lasts 1200 * 10 / 6 = 2000 ms at constant speed and repeats forever; only the
    // loading spinner reads it.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        animationSpec = infiniteRepeatable(
            animation = tween(1200 * 10 / 6, 0, easing = LinearEasing)
        ),
    )
    val column by vm.numColumn.observeAsState()
    val iconSize by vm.iconSize.observeAsState()
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Empty tap target at the collapsed bar's exact slot that calls expand; its alpha drops to
        // 0 once expanded, which also hides the ripple drawn after it in the chain.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 14.dp, top = 44.dp, end = 14.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.Transparent)
                .alpha(if (expanded == true) 0f else 1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = true),

                    onClick = {
                        vm.expand()
                    }
                )
        ) {
        }
        // Visible panel whose inset, top, height and corners all follow the animated values,
        // tinted at 0.4 alpha.
        Box(
            modifier = Modifier
                .padding(start = horizontalPadding, top = boxOffsetFromTop, end = horizontalPadding)
                .fillMaxWidth()
                .height(boxHeight)
                .clip(RoundedCornerShape(boxCorner))
                .background(MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.4f)),

            ) {
            // The drawable is rebuilt and rasterised on every recomposition, so each animation
            // frame of arrowProgress produces a fresh bitmap at the 40dp icon size in pixels.
            val drawerArrowDrawable = DrawerArrowDrawable(context)
            drawerArrowDrawable.progress = arrowProgress
            val size = DensityUtils.dip2px(context, 40)
            val icon = drawerArrowDrawable.toBitmap(size, size).asImageBitmap()
            Icon(
                bitmap = icon,
                contentDescription = "menu",
                modifier = Modifier
                    .padding(start = 14.dp, top = 4.dp + arrowIconOffsetFromTop)
                    .size(40.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false)
                    ) {
                        // One icon, two jobs: when expanded it collapses the panel, otherwise it
                        // runs openDrawer inside the remembered coroutine scope instead of
                        // directly in the click callback.
                        if (expanded == true) {
                            vm.collapse()
                        } else {
                            scope.launch {
                                openDrawer(scaffoldState)
                            }
                        }
                    },
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
        }


        // Composed last, so this column draws above the panel; its first box reuses the collapsed
        // bar's position and size.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(
                modifier = Modifier
                    .padding(start = 14.dp, top = 44.dp, end = 14.dp, bottom = 0.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color.Transparent),

                contentAlignment = Alignment.Center
            ) {
                // The hint shows only while the query is null or empty; the 58dp start inset (14dp
                // margin + 40dp icon + 4dp gap) clears the icon, and the input field uses the same
                // inset so typed text appears where the hint was.
                Text(
                    text = if (searchContent.isNullOrEmpty()) stringResource(R.string.home_search) else "",
                    modifier = Modifier
                        .padding(start = 14.dp + 40.dp + 4.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        MaterialTheme.colorScheme.onSecondaryContainer
                    )
                )
                // The field exists only while expanded; collapsing removes it from composition and
                // drops its remembered text, though nothing here clears the view model's query.
                if (expanded == true) {
                    AutoFocusingText(
                        startDp = 14.dp + 40.dp + 4.dp
                    ) {
                        vm.updateSearchContent(it)
                    }
                } else {
                    // The spinner appears only when collapsed and loading is true, right-aligned
                    // and rotated by angle.
                    if (loading == true) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.Sync,
                                contentDescription = "sync",
                                modifier = Modifier
                                    .padding(end = 14.dp)
                                    .size(24.dp)
                                    .padding(2.dp)
                                    .graphicsLayer { rotationZ = angle },
                                tint = MaterialTheme.colorScheme.onSecondaryContainer
                            )
                        }

                    }
                }
            }
            // The list composes only once progress reaches exactly 1f, i.e. after the expand
            // animation ends, and leaves as soon as collapsing moves progress below 1.
            if (arrowProgress == 1f) {
                Divider(
                    modifier = Modifier.padding(top = 0.dp),
                    color = MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.2f)
                )
                // A null query is passed as an empty string, which selects the unfiltered view.
                SearchList(vm, searchContent = searchContent ?: "", column, iconSize)
            }
        }
    }

}

@Composable
fun AutoFocusingText(startDp: Dp, callback: ((String) -> Unit)) {

    // Remembered so the same requester stays attached across recompositions.
    val focusRequester = remember { FocusRequester() }
    val brush = SolidColor(MaterialTheme.colorScheme.onSecondaryContainer)
    val textStyle = MaterialTheme.typography.bodyLarge.copy(
        MaterialTheme.colorScheme.onSecondaryContainer
    )
    // The field keeps its own text; every change updates it and is forwarded to the callback, so
    // the caller sees each keystroke.
    var inputText by remember { mutableStateOf("") }
    BasicTextField(
        value = inputText,
        onValueChange = {
            inputText = it
            callback.invoke(it)
        },
        modifier = Modifier
            .padding(start = startDp)
            .focusRequester(focusRequester)
            .fillMaxWidth(),
        textStyle = textStyle,
        maxLines = 1,
        cursorBrush = brush
    )
    // Keyed on Unit, the effect runs once when the field enters composition, after the composition
    // that attached focusRequester, so focus lands on the field as soon as the panel expands.
    DisposableEffect(Unit) {

        focusRequester.requestFocus()
        onDispose {
            // do nothing
        }
    }
}

@ExperimentalFoundationApi
@Composable
fun SearchList(vm: HomeViewModel, searchContent: String, numColumn: Int?, iconSize: Int?) {
    val context = LocalContext.current
    // Stays null until sortedList first emits; the filter below then yields an empty list.
    val appsList by vm.sortedList.observeAsState()
    var searchResultList by remember { mutableStateOf(listOf<App>()) }
    // Runs once each time SearchList enters composition, which happens on every completed
    // expansion.
    LaunchedEffect(Unit) {
        vm.fetchAppList(context)
    }
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Recomputed on every recomposition as a case-insensitive substring match on the name,
        // e.g. query "ma" keeps "Maps" and "Gmail".
        searchResultList =
            appsList?.filter { it.name.contains(searchContent, ignoreCase = true) } ?: listOf()
        // Empty query shows the view model's searchMap through HomeList in search mode, defaulting
        // to 5 columns and the SMALL icon size when those values are null; the favorite toggle
        // maps to add or remove.
        if (searchContent.isEmpty()) {
            HomeList(
                sortedMap = vm.searchMap,
                listState = rememberLazyListState(),
                usingInSearch = true,
                numColumn = numColumn ?: 5,
                iconSize = iconSize ?: IconSize.SMALL.size,
                saveAction = { app, isFavorite ->
                    if (isFavorite) {
                        vm.addToFavorite(app)
                    } else {
                        vm.removeFromFavorite(app)
                    }
                },
            )
        } else {

            // No matches: an error hint plus a link to look the query up in the store.
            if (searchResultList.isEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 64.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.search_no_matches_hint),
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = MaterialTheme.colorScheme.error
                        )
                    )
                    Spacer(modifier = Modifier.height(18.dp))
                    Text(
                        text = stringResource(R.string.search_more_apps),
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(bounded = true)
                            ) {
                                // The query is escaped with Uri.encode, e.g. "my app" becomes
                                // "my%20app", and setPackage limits the intent to the Play Store
                                // app package.
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data =
                                    Uri.parse("https://play.google.com/store/apps/details?q=" + Uri.encode(searchContent))
                                intent.setPackage("com.android.vending")
                                context.startActivity(intent)
                            }
                            .padding(horizontal = 24.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = MaterialTheme.colorScheme.primary
                        )
                    )
                }


            } else {
                // Fixed-column grid with the same defaults as HomeList; SearchListItemContent
                // returns a function that is called with the grid item scope and the item index.
                LazyVerticalGrid(columns = GridCells.Fixed(numColumn ?: 5), modifier = Modifier.padding(14.dp)) {
                    items(searchResultList.size) {
                        SearchListItemContent(searchResultList, iconSize ?: IconSize.SMALL.size, vm)(this, it)

                    }
                }
            }
        }
    }
}
