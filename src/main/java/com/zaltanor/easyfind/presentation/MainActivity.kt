/*
 * Runs the whole app in one activity. It sets up the window and a shared image loader, starts the
 * view models, and draws a Compose navigation graph of Home, Settings, icon settings, shortcut
 * settings and the purchase page. Home and the icon and shortcut settings share one HomeViewModel,
 * Settings uses SharedViewModel, and MainViewModel supplies ads. An ad from MainViewModel opens a
 * dialog whose remove-ads action navigates through navController, which is assigned only when the
 * content first composes. A receiver registered in onCreate and unregistered in onDestroy removes
 * uninstalled apps.
 */
package com.zaltanor.easyfind.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import coil.Coil
import coil.ImageLoader
import com.zaltanor.easyfind.R
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.core.constant.FindRoute
import com.zaltanor.easyfind.core.theme.AppTheme
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import com.zaltanor.easyfind.presentation.dialog.AdsDialogFragment
import com.zaltanor.easyfind.presentation.home.Home
import com.zaltanor.easyfind.presentation.home.HomeViewModel
import com.zaltanor.easyfind.presentation.purchase.PurchasePage
import com.zaltanor.easyfind.presentation.settings.IconSettings
import com.zaltanor.easyfind.presentation.settings.Settings
import com.zaltanor.easyfind.presentation.settings.ShortCutSettings
import com.zaltanor.easyfind.utils.Constants
import dagger.hilt.android.AndroidEntryPoint
import me.zhanghai.android.appiconloader.coil.AppIconFetcher
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Set by Hilt_MainActivity.inject before onCreate runs, so onResume can use it.
     */
    @Inject
    lateinit var localConfig: LocalConfig

    /**
     * Built through the Hilt factory from Hilt_MainActivity. They survive configuration changes
     * and are passed down to the screens below.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels()
    private val sharedViewModel: SharedViewModel by viewModels()

    /**
     * Assigned inside setContent, so reading it before the first composition throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavHostController

    /**
     * Drops an uninstalled app from the list and the database; an update (replacing) keeps it.
     */
    private val packageRemovedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                // For a URI such as package:com.example.x, schemeSpecificPart is the package name,
                // here com.example.x.
                intent.data?.schemeSpecificPart?.let { homeViewModel.deleteAppByPkg(it) }
        }
    }

    private fun setStatusBar() {
        // Content draws behind the transparent status bar, with dark icons on a light theme.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Only the night bits of uiMode are compared, so NO and UNDEFINED both count as a light
        // theme.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
        // Without this flag the window ignores statusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun setDefaultImageLoader() {
        // Icons are fetched at this pixel size.
        val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
        // Lets PackageInfo be used as image data everywhere in the app; failed loads show the
        // launcher icon.
        Coil.setImageLoader(
            ImageLoader.Builder(this)
                .crossfade(true)
                .error(R.mipmap.ic_launcher)
                .componentRegistry { add(AppIconFetcher(iconSize, false, this@MainActivity)) }
                .build()
        )
    }

    @OptIn(
        ExperimentalAnimationApi::class, ExperimentalFoundationApi::class,
        ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBar()
        setDefaultImageLoader()

        // Both init calls run on every onCreate, including after a configuration change, even
        // though the view models are kept.
        mainViewModel.init()
        sharedViewModel.init()

        // Shortcuts open the app at a genre. Home scrolls only within a loaded list, so the genre
        // is handed over once its section is in the sorted map.
        if (intent.hasExtra(Constants.EXTRA_GENRE)) {
            // The default is used only when the extra is not an int, since hasExtra already
            // confirmed it exists.
            val genre = intent.getIntExtra(Constants.EXTRA_GENRE, Genre.UNDEFINED.type)
            // Written as an object rather than a lambda, so onChanged can remove itself through
            // this.
            homeViewModel.sortedMap.observe(this, object : Observer<Map<Header, List<App>>> {
                override fun onChanged(value: Map<Header, List<App>>) {
                    // Until a section of this genre exists, the observer stays and waits for the
                    // next map.
                    if (value.keys.none { it.genre == genre }) return
                    // Removed before the scroll request, so one shortcut launch requests exactly
                    // one scroll.
                    homeViewModel.sortedMap.removeObserver(this)
                    homeViewModel.scrollGenre.value = genre
                }
            })
        }

        // Each emitted ad builds a new dialog, shown under the tag "ads".
        mainViewModel.nativeAdData.observe(this) { ad ->
            AdsDialogFragment(ad).apply {
                onRemoveAdsListener = object : AdsDialogFragment.OnRemoveAdsListener {
                    override fun onRemoveAds() {
                        dismiss()
                        // navController has been assigned by setContent before any ad dialog can
                        // be clicked.
                        navController.navigate(FindRoute.PURCHASE)
                    }
                }
            }.show(supportFragmentManager, "ads")
        }

        // ContextCompat applies the export flag on every API level; ACTION_PACKAGE_REMOVED is a
        // system broadcast, so it still reaches a non-exported receiver.
        ContextCompat.registerReceiver(
            this,
            packageRemovedReceiver,
            IntentFilter(Intent.ACTION_PACKAGE_REMOVED).apply { addDataScheme("package") },
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        setContent {
            AppTheme {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.colorScheme.surface)
                ) {
                    // rememberNavController returns the same controller on recomposition, so
                    // reassigning the field keeps one controller.
                    navController = rememberNavController()
                    // Created above the NavHost, so Home's drawer state outlives leaving and
                    // re-entering Home.
                    val scaffoldState = rememberScaffoldState()
                    // Routes are the FindRoute string constants, with HOME as the start
                    // destination.
                    NavHost(navController = navController, startDestination = FindRoute.HOME) {
                        composable(FindRoute.HOME) { Home(navController, homeViewModel, scaffoldState) }
                        composable(FindRoute.SETTINGS) { Settings(navController, sharedViewModel) }
                        composable(FindRoute.ICON_SETTINGS) { IconSettings(navController, homeViewModel) }
                        composable(FindRoute.SHORTCUT_SETTINGS) { ShortCutSettings(navController, homeViewModel) }
                        composable(FindRoute.PURCHASE) { PurchasePage(navController, this@MainActivity) }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume counts; MainViewModel loads an ad on each ads_show_gap-th one.
        localConfig.addResumeCount()
        mainViewModel.loadAds(this)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy to match the single registration in onCreate.
        unregisterReceiver(packageRemovedReceiver)
        super.onDestroy()
    }
}
