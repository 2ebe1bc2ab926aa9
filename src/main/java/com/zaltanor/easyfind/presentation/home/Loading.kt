/*
 * Draws a centred loading screen with a looping Lottie animation and a hint string, plus a
 * progress percentage once the view model has posted one. The composable reads the vm.progress
 * LiveData through observeAsState, so each new value recomposes the screen and updates the number
 * shown under the hint.
 */
package com.zaltanor.easyfind.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltanor.easyfind.R

@Composable
fun Loading(vm: HomeViewModel) {
    // composition.value stays null until the raw resource has loaded, and the animation can only
    // advance once it is available.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))
    // Loops forever at 1.5 times normal speed; progress is a 0 to 1 fraction handed to
    // LottieAnimation below.
    val progress by animateLottieCompositionAsState(
        composition = composition.value,
        iterations = LottieConstants.IterateForever,
        speed = 1.5f
    )
    // Null until the LiveData first emits a value, and while it is null the percentage text is
    // left out entirely.
    val percent = vm.progress.observeAsState().value
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LottieAnimation(
            composition = composition.value,
            progress = progress,
            modifier = Modifier.size(200.dp)
        )
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = stringResource(id= R.string.home_loading_hint),
            style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.secondary)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Appends a percent sign to the value, so 42 is shown as 42%.
        percent?.let {
            Text(
                text = "$it%",
                style = MaterialTheme.typography.displayLarge.copy(color = MaterialTheme.colorScheme.secondary)
            )
        }
    }
}
