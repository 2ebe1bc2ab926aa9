/*
 * Draws a rounded tile with Compose inside a classic Android view, filled with the theme's
 * onSurface colour. When Constant.genreMap has an entry for the type given at construction, that
 * icon is centred on the tile and tinted with the surface colour. The type is read on every
 * composition and is the only input.
 */
package com.zaltanor.easyfind.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import com.zaltanor.easyfind.core.constant.Constant

class ShortCutView @JvmOverloads constructor(
    context: Context,
    val type: Int,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun Content() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.onSurface),
            contentAlignment = Alignment.Center
        ) {
            // A type with no entry in the map yields an empty tile with no icon.
            Constant.genreMap[type]?.let {
                // The icon fills 45% of the tile, so a 48dp tile holds an icon of about 21.6dp.
                Icon(
                    imageVector = it,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(.45f),
                    tint = MaterialTheme.colorScheme.surface
                )
            }
        }
    }
}
