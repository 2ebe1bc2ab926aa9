/*
 * Serves as the configuration screen that opens when a folder widget is placed. onCreate styles
 * the status bar, installs a Coil image loader for app icons, sets a cancelled result and reads
 * the widget id from the intent. If there is no valid id, it finishes at once. Otherwise a Compose
 * NavHost shows the config page, and its callback saves the chosen genre and grid size under that
 * id, broadcasts to FolderWidgetReceiver, and returns RESULT_OK with the id. A second route shows
 * the purchase page.
 */
package com.zaltanor.easyfind.presentation.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.appwidget.receiver.FolderWidgetReceiver
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.core.constant.FindRoute
import com.zaltanor.easyfind.core.theme.AppTheme
import com.zaltanor.easyfind.presentation.MainViewModel
import com.zaltanor.easyfind.presentation.home.HomeViewModel
import com.zaltanor.easyfind.presentation.purchase.PurchasePage
import dagger.hilt.android.AndroidEntryPoint
import me.zhanghai.android.appiconloader.coil.AppIconFetcher
import javax.inject.Inject

@AndroidEntryPoint
class AppWidgetConfigActivity : Hilt_AppWidgetConfigActivity() {
    @Inject
    lateinit var localConfig: LocalConfig

    val homeViewModel: HomeViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels()

    /**
     * Lets content draw under a transparent status bar, with dark status icons in light mode and
     * light ones in dark mode.
     */
    private fun setStatusBar() {
        val window: Window = window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val contentView = window.decorView.findViewById<View>(android.R.id.content)!!
        WindowInsetsControllerCompat(
            window,
            contentView
        ).isAppearanceLightStatusBars = !isDarkMode()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun isDarkMode(): Boolean {
        // Masks uiMode down to its night bits, so other flags packed into the same value don't
        // change the result.
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    private fun setDefaultImageLoader(){
        val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
        val builder = ImageLoader.Builder(this)
            .crossfade(true)
            .error(R.mipmap.ic_launcher)
        val componentBuilder = ComponentRegistry.Builder()
        // Requests whose data is a PackageInfo go through AppIconFetcher at the icon_size
        // dimension, and a failed load shows ic_launcher instead.
        componentBuilder.add(AppIconFetcher(iconSize, false, this), PackageInfo::class.java)
        builder.componentRegistry(componentBuilder.build())
        // Replaces Coil's singleton loader, so any later Coil load in the process that uses the
        // default loader gets this setup.
        Coil.setImageLoader(builder.build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBar()
        setDefaultImageLoader()

        // Set before anything else, so backing out or finishing early reports cancellation and the
        // host does not keep the widget.
        setResult(RESULT_CANCELED)

        // A null intent, null extras or a missing key all resolve to INVALID_APPWIDGET_ID and take
        // the same early exit.
        val appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        mainViewModel.init()

        setContent {
            AppTheme {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.colorScheme.surface)
                ){
                    val navController = rememberNavController()
                    NavHost(navController = navController, startDestination = FindRoute.APP_WIDGET_CONFIG){
                        composable(FindRoute.APP_WIDGET_CONFIG){
                            // The settings are stored before the broadcast is sent, so they
                            // already exist under appWidgetId when the receiver is notified.
                            ConfigPage(
                                navController = navController,
                                homeViewModel = homeViewModel,
                                clickCallback = { genre, hCount, vCount ->
                                    localConfig.addWidget(appWidgetId, genre, hCount, vCount)
                                    sendBroadcast(appWidgetId, FolderWidgetReceiver::class.java)

                                    val resultValue = Intent().apply {
                                        // The host expects the same widget id back together with
                                        // RESULT_OK to confirm the placement.
                                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                                    }
                                    setResult(RESULT_OK, resultValue)
                                    finish()
                                }
                            )
                        }
                        composable(FindRoute.PURCHASE){
                            PurchasePage(navController = navController, activity = this@AppWidgetConfigActivity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends an explicit broadcast to the given class carrying only the widget id. No action is set
     * on the intent, so the receiver sees a null action.
     */
    private fun <T> sendBroadcast(appWidgetId: Int, javaClass: Class<T>) {
        Intent(this, javaClass).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }.also {
            sendBroadcast(it)
        }
    }

}
