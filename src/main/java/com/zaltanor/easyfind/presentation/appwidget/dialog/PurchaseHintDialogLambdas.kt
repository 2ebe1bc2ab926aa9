/*
 * Defines two reusable composable lambdas, scoped to a Row, that render the negative and positive
 * answer labels from string resources. Both use the same vertical padding and
 * on-secondary-container color, but the no label is dimmed and lighter so the yes label stands
 * out.
 */
package com.zaltanor.easyfind.presentation.appwidget.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zaltanor.easyfind.R

/**
 * Half alpha on the theme color mutes this choice against the yes label.
 */
internal val noLabel: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(id = R.string.purchase_no),
        modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
        color = MaterialTheme.colorScheme.onSecondaryContainer.copy(.5f),
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Full opacity and ExtraBold weight give this label more emphasis than noLabel.
 */
internal val yesLabel: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(id = R.string.purchase_yes),
        modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        fontWeight = FontWeight.ExtraBold,
    )
}
