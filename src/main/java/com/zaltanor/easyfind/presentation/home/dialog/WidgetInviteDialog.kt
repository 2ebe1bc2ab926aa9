/*
 * Asks whether to put the given folder on the home screen as a widget, shows a preview of it, and
 * runs onConfirm on "yes". All three exits share the close lambda, which writes the flag through
 * LocalConfig and clears openDialog. The caller owns visibility through openDialog.
 */
package com.zaltanor.easyfind.presentation.home.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.presentation.appwidget.AppWidgetFolder
import com.zaltanor.easyfind.presentation.appwidget.dialog.noLabel
import com.zaltanor.easyfind.presentation.appwidget.dialog.yesLabel

/**
 * Invites the user to put the folder on the home screen as a widget. Any answer marks the hint as
 * shown, since Home recomputes openDialog from LocalConfig on every recomposition.
 */
@Composable
fun WidgetInviteDialog(
    folder: FolderVo,
    openDialog: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    // A new LocalConfig is built from the composition's context on every recomposition.
    val localConfig = LocalConfig(LocalContext.current)
    // One lambda serves every exit, so the stored flag and openDialog always change together.
    val close = {
        localConfig.setWidgetHintShowed()
        openDialog.value = false
    }
    AlertDialog(
        onDismissRequest = close,
        confirmButton = {
            TextButton(onClick = {
                onConfirm()
                close()
            }, content = yesLabel)
        },
        dismissButton = { TextButton(onClick = close, content = noLabel) },
        title = {
            Text(
                text = stringResource(id = R.string.home_widget_invite),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.titleMedium
            )
        },
        // The same 3x3 preview the widget config page starts with.
        text = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                AppWidgetFolder(folder, 3, 3, false)
            }
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    )
}
