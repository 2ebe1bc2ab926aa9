/*
 * Shows a screen offering a paid upgrade: it reads the product details, the current purchase, the
 * verified purchase and the failed-verification purchase from PurchaseViewModel as Compose state,
 * and calls init once when the screen enters composition. A looping animation and two texts fill
 * the top. A bottom button gets its label from getPriceDisplay and either retries or starts the
 * billing flow. The button is hidden once a verified purchase exists. Both the back gesture and
 * the close icon navigate up.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.zaltanor.easyfind.presentation.purchase

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.constant.FindRoute
import timber.log.Timber

@Composable
fun PurchasePage(navController: NavController, activity: Activity) {

    // Back is intercepted only while the current destination's route is FindRoute.PURCHASE; on any
    // other route the handler is disabled and normal back handling applies.
    BackHandler(
        enabled = navController.currentDestination?.route == FindRoute.PURCHASE
    ) {
        Timber.d("PurchasePage back")
        navController.navigateUp()
    }

    val context = LocalContext.current
    val model = hiltViewModel<PurchaseViewModel>()
    // The composition is null until the raw resource loads, and LottieAnimation draws nothing
    // meanwhile; IterateForever below keeps the progress looping without end.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.thanks))
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )
    // observeAsState is given no initial value, so each of these four values is null until its
    // LiveData emits; the label and click choices below depend on which of them are still null.
    val skuDetails = model.skuDetailsData.observeAsState().value
    val purchase = model.purchaseData.observeAsState().value
    val purchaseVerified = model.verifiedData.observeAsState().value
    val purchaseVerifyFailed = model.verifyFailedData.observeAsState().value
    // The key is a constant, so model.init runs once when the page enters composition and is not
    // repeated on recomposition.
    LaunchedEffect("") {
        model.init()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier
                    .padding(top = 100.dp)
                    .size(200.dp)
            )
            Text(
                text = stringResource(R.string.ads_pro),
                modifier = Modifier.padding(top = 20.dp),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.ads_purchase_hint),
                modifier = Modifier
                    .padding(top = 16.dp, start = 60.dp, end = 60.dp),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
            )
        }
        // The label is recomputed on every recomposition from the four observed values, so it
        // follows each new LiveData emission.
        val priceDisplay = getPriceDisplay(
            purchaseVerifyFailed,
            context,
            purchase,
            skuDetails
        )
        // The button is shown only while verifiedData has no value; once a verified purchase
        // arrives, the whole button leaves the layout.
        if (purchaseVerified == null) {
            Text(
                text = priceDisplay,
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth()
                    .padding(bottom = 40.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = MaterialTheme.colorScheme.secondaryContainer)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = true),
                        onClick = {
                            if (purchaseVerifyFailed != null) {
                                // A failed verification takes precedence over buying, which
                                // matches the retry label that getPriceDisplay gives in the same
                                // case.
                                model.retry()
                            } else if (purchaseVerified == null && skuDetails != null) {
                                // A purchase starts only once product details have loaded; before
                                // that the button shows the fallback label and a click does
                                // nothing.
                                model.purchase(activity, skuDetails)
                            }
                        },
                    )
                    .padding(vertical = 16.dp),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                textAlign = TextAlign.Center,
            )
        }
        // A second full-size layer inside the outer Box pins the close icon to the top-right
        // corner above the rest of the content.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopEnd,
        ) {
            // Unlike the BackHandler, this click navigates up without checking the current route;
            // the inner padding enlarges the touch area around the glyph.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "close",
                modifier = Modifier
                    .padding(top = 36.dp, end = 8.dp)
                    .size(42.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false),
                        onClick = {
                            navController.navigateUp()
                        }
                    )
                    .padding(8.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/**
 * Checks the inputs in a fixed order: failed verification, then pending purchase, then product
 * price, then fallback text. For example, if a purchase exists and product details have also
 * loaded, the result is the verifying text and not the price. If nothing has loaded, the result is
 * the same ads_pro string used in the page title.
 */
private fun getPriceDisplay(
    purchaseVerifyFailed: Purchase?,
    context: Context,
    purchase: Purchase?,
    skuDetails: SkuDetails?
) = if (purchaseVerifyFailed != null) {
    context.resources.getString(R.string.ads_retry)
} else if (purchase != null) {
    context.resources.getString(R.string.ads_verifying)
} else if (skuDetails != null) {
    skuDetails.price
} else {
    context.resources.getString(R.string.ads_pro)
}
