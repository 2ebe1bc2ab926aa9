/*
 * Draws one tappable row for a folder: a folder icon, a one-line label that Utils.getNameByGenre
 * builds from the folder's header and the current context, and a check mark when that header's
 * genre equals the selected genre. Tapping the row calls itemSelect. The file-wide suppression
 * lets APIs deprecated at error level, such as rememberRipple, still compile.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.appwidget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.utils.Utils

/**
 * itemSelect takes no argument, so the caller must bind it to this folder when building each row.
 */
@Composable
fun GenreItem(
    folderVo: FolderVo,
    selectedGenre: Int,
    itemSelect: () -> Unit
) {
    val context = LocalContext.current
    // Modifier order matters: the first padding acts as an outer margin, background and the
    // bounded ripple cover the 48dp box, and the last 4dp padding insets the content inside the
    // tappable area.
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .height(48.dp)
            .background(MaterialTheme.colorScheme.onSurface, shape = RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(
                    bounded = true
                ),
                onClick = { itemSelect.invoke() },
            )
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Padding applied after size shrinks the drawing area inside the 24dp box, so the icon
        // gets 24 − 8 = 16dp of width.
        Icon(
            imageVector = Icons.Outlined.Folder,
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .padding(start = 8.dp),
            tint = MaterialTheme.colorScheme.surface
        )

        // A weight of 1 with fill takes all leftover width, which keeps the check icon at the
        // row's end while long names get an ellipsis.
        Text(
            text = Utils.getNameByGenre(folderVo.header, context),
            color = MaterialTheme.colorScheme.surface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .weight(1f, true)
                .padding(start = 8.dp),
            style = MaterialTheme.typography.bodySmall
        )

        // The check mark shows only on an exact match, e.g. selectedGenre 3 and header.genre 3.
        if (selectedGenre == folderVo.header.genre) {
            Icon(
                imageVector = Icons.Outlined.CheckCircle,
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp),
                tint = MaterialTheme.colorScheme.surface
            )
        }
    }
}
