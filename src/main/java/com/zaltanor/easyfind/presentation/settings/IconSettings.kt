/*
 * Shows an icon settings screen where the user picks a grid column count (4 or 5) and an icon size
 * (S, M, L), with a live preview of app icons below. Both choices live in local Compose state that
 * is seeded once from HomeViewModel. They are written back to the view model only through onBack,
 * which runs from the on-screen back arrow and from the system back handler. Each option row is
 * drawn twice in one Box: a tinted track with a sliding highlight, and a transparent row of tap
 * targets on top. The highlight's offset is animated from the current state.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.settings

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.constant.FindRoute
import com.zaltanor.easyfind.domain.vo.IconSize
import com.zaltanor.easyfind.presentation.home.HomeViewModel

/**
 * navController is used both to leave the screen and to check the current route for the back
 * handler. homeViewModel supplies the starting values and the app list, and it receives the final
 * choices.
 */
@ExperimentalFoundationApi
@Composable
fun IconSettings(
    navController: NavController,
    homeViewModel: HomeViewModel
) {
    // Because of remember, the view model value is read only on first composition, and a null
    // value falls back to 5 columns. Later view model changes do not reset this state while the
    // screen stays composed.
    var numberOfColumnState by remember {
        mutableStateOf(homeViewModel.numColumn.value ?: 5)
    }
    // Same one-time seeding as the column count, falling back to the small size when the view
    // model has no value yet.
    var iconSizeState by remember {
        mutableStateOf(homeViewModel.iconSize.value ?: IconSize.SMALL.size)
    }

    // The preview covers two grid rows. For example, 5 columns give 10 apps and 4 columns give 8.
    val previewNumber = numberOfColumnState * 2

    // The handler is enabled only while the current destination is the icon settings route, so
    // system back saves the choices through onBack instead of just popping the screen.
    BackHandler(navController.currentDestination?.route == FindRoute.ICON_SETTINGS) {
        onBack(
            navController = navController,
            model = homeViewModel,
            iconSize = iconSizeState,
            numColumn = numberOfColumnState
        )
    }

    // Each option slot is 72dp wide, so the highlight's start padding moves one slot per step:
    // small 0dp, medium 72dp, large 144dp. Any size value that is neither small nor medium lands
    // on the third (L) slot.
    val iconSizeOffset = animateDpAsState(
        targetValue =
        when (iconSizeState) {
            IconSize.SMALL.size -> 0.dp
            IconSize.MEDIUM.size -> 72.dp
            else -> 144.dp
        }
    )

    // 4 columns put the highlight on the first slot. Any other count, which in practice means 5,
    // puts it on the second slot at 72dp.
    val numColumnOffset = animateDpAsState(
        targetValue =
        when (numberOfColumnState) {
            4 -> 0.dp
            else -> 72.dp
        }
    )

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(top = 46.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow uses an unbounded ripple, unlike the option taps below, which show no
            // indication.
            Icon(
                imageVector = Icons.Outlined.ArrowBack,
                contentDescription = "back",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(42.dp)
                    .padding(8.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false)
                    ) {
                        // This is the same save-and-leave path that the system back handler uses.
                        onBack(
                            navController, homeViewModel, iconSizeState, numberOfColumnState
                        )
                    },
                tint = MaterialTheme.colorScheme.secondary
            )

            Text(
                text = stringResource(id = R.string.settings_icon_settings),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.secondary
                ),
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // With CenterEnd alignment, the label fills the width while the track row and the tap row
        // stack on top of each other at the right edge. The later child is drawn above the earlier
        // one.
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = stringResource(id = R.string.settings_icon_count),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )

            // The track is 148dp wide with 2dp of padding on each side, which leaves 144dp inside,
            // exactly two 72dp slots. The empty Text acts only as a rounded highlight block, and
            // its start padding slides it under the selected slot.
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .width(148.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(
                        color = MaterialTheme.colorScheme.secondaryContainer
                            .copy(alpha = 0.2f)
                    )
                    .padding(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "",
                    modifier = Modifier
                        .padding(start = numColumnOffset.value)
                        .width(72.dp)
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            color = MaterialTheme.colorScheme.secondaryContainer
                        )
                )
            }
            // The tap row is 144dp wide, matching the track's inner width so each 72dp box lines
            // up with a highlight slot. Its clickables have no indication, so the sliding
            // highlight is the only visual feedback.
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .width(144.dp)
                    .clip(RoundedCornerShape(18.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            // This changes only the local state, which re-targets numColumnOffset
                            // and the preview grid. The view model is not updated until onBack
                            // runs.
                            numberOfColumnState = 4
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "4",
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            numberOfColumnState = 5
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "5",
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = stringResource(id = R.string.settings_icon_size),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )

            // The track is 220dp minus 2dp padding on each side, giving 216dp inside, or three
            // 72dp slots for S, M and L. The highlight reuses the same empty-Text block, offset by
            // iconSizeOffset (0, 72 or 144dp).
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .width(220.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(
                        color = MaterialTheme.colorScheme.secondaryContainer
                            .copy(alpha = 0.2f)
                    )
                    .padding(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "",
                    modifier = Modifier
                        .padding(start = iconSizeOffset.value)
                        .width(72.dp)
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            color = MaterialTheme.colorScheme.secondaryContainer
                        )
                )
            }
            // The tap row is 216dp wide so its three 72dp boxes sit over the three highlight
            // slots.
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .width(216.dp)
                    .clip(RoundedCornerShape(18.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            // As with the column taps, only the local size changes here. The
                            // animated highlight and the preview items react right away.
                            iconSizeState = IconSize.SMALL.size
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "S",
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            iconSizeState = IconSize.MEDIUM.size
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "M",
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                Box(
                    modifier = Modifier
                        .width(72.dp)
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            iconSizeState = IconSize.LARGE.size
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "L",
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
        }

        // The grid rebuilds with the chosen column count. Together with previewNumber changing, a
        // switch between 4 and 5 columns keeps the preview at two rows.
        LazyVerticalGrid(
            columns = GridCells.Fixed(numberOfColumnState),
            modifier = Modifier
                .padding(14.dp)
        ) {
            // When the view model's sorted list is null, the grid shows nothing. The end index is
            // clamped to the list size: with 5 columns and only 7 apps, subList(0, 7) is taken
            // instead of 10 entries.
            homeViewModel.sortedList.value?.let {
                // Preview shows two rows of apps
                val previewList = it.subList(0, previewNumber.coerceAtMost(it.size))
                // Items are addressed by index. IconSettingsItem receives the index, the trimmed
                // list and the selected size rather than a single app.
                items(previewList.size) {
                    IconSettingsItem(it, previewList, iconSizeState)
                }
            }
        }
    }
}

/**
 * The iconSize and numColumn values are the local state at the moment of the call. Both setters
 * run on every exit, even when nothing changed, and navigation up happens before the view model is
 * updated.
 */
private fun onBack(
    navController: NavController,
    model: HomeViewModel,
    iconSize: Int,
    numColumn: Int
) {
    navController.navigateUp()
    model.setIconSize(iconSize)
    model.setNumColumn(numColumn)
}
