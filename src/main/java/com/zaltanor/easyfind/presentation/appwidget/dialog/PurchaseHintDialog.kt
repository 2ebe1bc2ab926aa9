/*
 * Shows a yes/no alert about the purchase, with colours from the theme's secondary container. Its
 * visibility belongs to the caller's showPurchaseDialog state. The dialog shows whenever it is
 * composed, so the caller must compose it only while the state is true, and every exit sets the
 * state to false.
 */
package com.zaltanor.easyfind.presentation.appwidget.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.zaltanor.easyfind.R

/**
 * Tells that choosing another folder needs Pro. Either answer, a back press or an outside tap
 * closes it; only "yes" opens the purchase page.
 */
@Composable
fun PurchaseHintDialog(
    showPurchaseDialog: MutableState<Boolean>,
    navigateToPurchasePage: () -> Unit
) {
    // On "yes", navigation is requested first and the state is cleared in the same click, so the
    // dialog leaves even as the purchase page opens.
    AlertDialog(
        onDismissRequest = { showPurchaseDialog.value = false },
        confirmButton = {
            TextButton(onClick = {
                navigateToPurchasePage()
                showPurchaseDialog.value = false
            }, content = yesLabel)
        },
        dismissButton = {
            TextButton(onClick = { showPurchaseDialog.value = false }, content = noLabel)
        },
        text = {
            Text(
                text = stringResource(id = R.string.purchase_folder_hint),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.bodyLarge
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    )
}
