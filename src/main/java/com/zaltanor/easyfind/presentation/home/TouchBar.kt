/*
 * Draws a vertical strip of genre icons along the right edge, one per entry of the view model's
 * sorted map. Pressing or dragging on the strip turns the pointer's y position into an entry
 * index, highlights that icon, shows a bubble with the genre name beside it, and posts the genre
 * to scrollGenre. The pointer handler writes touchedIndex and isTouching, and both the bubble and
 * the icon list read them. The mapping from y to index assumes every row is exactly itemSizeDp
 * tall with no gaps.
 */
package com.zaltanor.easyfind.presentation.home

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.zaltanor.easyfind.core.constant.Constant
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Header
import com.zaltanor.easyfind.utils.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@ExperimentalComposeUiApi
@Composable
fun TouchBar(vm: HomeViewModel) {

    val ctx = LocalContext.current
    val density = LocalDensity.current
    // Used both as each icon's size and as the row height in computeTouchIndex, so row n spans n ×
    // 16 dp to (n + 1) × 16 dp.
    val itemSizeDp = 16.dp
    val scope = rememberCoroutineScope()

    val homeMap by vm.sortedMap.observeAsState()
    // Starts at -1 and is only read for drawing while isTouching is true, which happens after the
    // pointer handler has set a real index.
    var touchedIndex by remember { mutableStateOf(-1) }
    var isTouching by remember { mutableStateOf(false) }

    Box(
        contentAlignment = Alignment.CenterEnd,
        modifier = Modifier
            .padding(0.dp)
            .fillMaxWidth()
            .fillMaxHeight()
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            if (isTouching) {

                // Converting the map to a list of pairs gives the touched entry, and its Header
                // key is passed to Utils.getNameByGenre for the bubble text.
                homeMap?.toList()?.get(touchedIndex)?.first?.let {
                    val genre = Utils.getNameByGenre(it, ctx)
                    // The bubble's top is placed 10 dp above the touched row. For index 3 it
                    // starts at 3 × 16 − 10 = 38 dp, so the 40 dp bubble sits roughly level with
                    // the row at 48 to 64 dp.
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .offset(y = touchedIndex * itemSizeDp - 10.dp)
                            .padding(end = 12.dp)
                            .height(40.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(MaterialTheme.colorScheme.secondary.copy(alpha = 0.8f))
                            .padding(horizontal = 16.dp, vertical = 4.dp)
                    ) {
                        Text(
                            genre,
                            color = MaterialTheme.colorScheme.onSecondary,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }

            // This column is the touch target, so the y values in motion events are relative to
            // its top, where the first icon begins. Returning true for every action consumes all
            // events that land on the strip.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .pointerInteropFilter { motionEvent ->

                        when (motionEvent.action) {
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE -> {

                                isTouching = true
                                homeMap?.let {

                                    // Converts the pixel position to dp using the current density,
                                    // so it can be divided by itemSizeDp in the same unit.
                                    val y: Dp = with(density) { motionEvent.y.toDp() }

                                    touchedIndex = computeTouchIndex(it, itemSizeDp, y)
                                    // The keys come from the same map in the same order as the
                                    // entries drawn below, so the index picks the icon under the
                                    // finger.
                                    val header = it.keys.toList()[touchedIndex]
                                    // postValue hands the genre to observers asynchronously
                                    // instead of setting it during the event callback.
                                    vm.scrollGenre.postValue(header.genre)
                                }

                                return@pointerInteropFilter true
                            }
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL -> {
                                // Keeps the highlight and bubble visible for 300 ms after the
                                // finger lifts or the gesture is cancelled, before hiding them.
                                scope.launch {
                                    delay(300)
                                    isTouching = false
                                }
                                return@pointerInteropFilter true
                            }
                            else -> {
                                return@pointerInteropFilter true
                            }
                        }
                    }
                    .padding(horizontal = 2.dp)
            ) {

                homeMap?.entries?.forEachIndexed { index, entry ->

                    Box(contentAlignment = Alignment.TopStart) {
                        // The circle is added before the icon inside the same Box, so the icon
                        // draws on top of the highlight.
                        if (index == touchedIndex && isTouching) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier
                                    .size(itemSizeDp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colorScheme.onSecondary)
                            ) {}
                        }

                        // An icon is drawn only for genres that have a vector in
                        // Constant.genreMap.
                        Constant.genreMap[entry.key.genre]?.let { vector ->
                            Icon(
                                imageVector = vector,
                                contentDescription = entry.key.name,
                                tint = MaterialTheme.colorScheme.secondary,
                                modifier = Modifier
                                    .alpha(0.99f)
                                    .size(itemSizeDp)
                                    .padding(2.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

// Maps a touch position to an item index, clamped to the map's index range.
private fun computeTouchIndex(map: Map<Header, List<App>>, itemSizeDp: Dp, y: Dp): Int {
    // Both values are truncated to whole dp before integer division. For example, y = 37.5 dp
    // becomes 37 / 16 = 2.
    var touchedIndex = y.value.toInt() / itemSizeDp.value.toInt()
    // Kotlin integer division truncates toward zero. A drag 20 dp above the strip gives -20 / 16 =
    // -1, which is raised here to 0.
    if (touchedIndex < 0) touchedIndex = 0
    // A drag past the last row is pulled back to it. For example, y = 200 dp with 5 entries gives
    // 12, which is lowered to 4. An empty map leaves the result at -1.
    if (touchedIndex > map.size - 1) touchedIndex = map.size - 1
    return touchedIndex
}
