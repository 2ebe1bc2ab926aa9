/*
 * Draws a horizontal segmented selector: a pill highlight slides behind a row of text labels, one
 * fixed-width cell per entry. `Slider` keeps the selected index and stacks two layers in one
 * `Box`: `SliderBackground` draws the moving pill, and `SliderContent` draws the clickable labels
 * on top. A click in `SliderContent` updates the index and also reports it to the caller. The new
 * index changes the animated start offset that `SliderBackground` uses to place the pill.
 */
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

@Composable
fun Slider(
    contentList: List<String>,
    defaultIndex: Int,
    itemWidth: Dp,
    itemHeight: Dp,
    onItemSelect: (Int) -> Unit
) {
    // `remember` has no key, so `defaultIndex` is read only on first composition, and later
    // changes from the caller are ignored.
    var selectedIndex by remember { mutableStateOf(defaultIndex) }
    // Pill offset is index times cell width: with `itemWidth` 60.dp, selecting index 2 animates
    // the offset toward 120.dp.
    val animatedHorizontalPadding by animateDpAsState(
        targetValue = selectedIndex * itemWidth
    )

    // The extra 4.dp covers the 2.dp padding that each child layer applies on every side, so cells
    // keep exactly `itemWidth` by `itemHeight`.
    Box(
        modifier = Modifier
            .width(itemWidth * contentList.size + 4.dp)
            .height(itemHeight + 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        SliderBackground(
            itemWidth = itemWidth,
            itemHeight = itemHeight,
            animHorizontalPadding = animatedHorizontalPadding
        )
        SliderContent(
            contentList = contentList,
            itemWidth = itemWidth,
            itemHeight = itemHeight,
            itemCount = contentList.size,
            onItemSelect = {
                selectedIndex = it
                onItemSelect(it)
            }
        )
    }
}

@Composable
fun SliderContent(
    contentList: List<String>,
    itemWidth: Dp,
    itemHeight: Dp,
    itemCount: Int,
    onItemSelect: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(itemHeight / 2))
            .background(
                MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.2f)
            )
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // `contentList[it]` is indexed by position, so `itemCount` must not exceed
        // `contentList.size` or composition throws.
        repeat(itemCount) {
            val interactionSource = remember { MutableInteractionSource() }
            // Keyed on the callback and the index, so the lambda is rebuilt only when one of them
            // changes.
            val onClick = remember(onItemSelect, it) {
                {
                    onItemSelect(it)
                }
            }

            // `indication` is null, so clicks show no ripple, and the sliding pill is the only
            // feedback.
            Box(
                modifier = Modifier
                    .width(itemWidth)
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = contentList[it],
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

@Composable
fun SliderBackground(
    itemWidth: Dp,
    itemHeight: Dp,
    animHorizontalPadding: Dp
) {
    // This layer has the same size and inset as the label row, so the pill lines up with the
    // cells.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape((itemHeight + 4.dp) / 2))
            .background(
                MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.2f)
            )
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The empty `Text` serves only as the pill shape, and its start padding moves it to the
        // selected cell.
        Text(
            text = "",
            modifier = Modifier
                .padding(start = animHorizontalPadding)
                .width(itemWidth)
                .height(itemHeight)
                .clip(RoundedCornerShape(itemHeight / 2))
                .background(
                    MaterialTheme.colorScheme.secondaryContainer
                )
        )
    }
}
