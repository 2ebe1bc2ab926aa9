/*
 * Starts MainActivity in a Robolectric process with fake installed apps. start() checks the home
 * list, the stored language, the Remote Config default, and that Coil's loader turns a PackageInfo
 * into an icon. openAtGenre() passes a genre extra and waits until Other is the top section on
 * screen. The @After idle drains the main looper, so work still queued from one test does not
 * spill into the next.
 */
package com.zaltanor.easyfind.presentation

import android.graphics.drawable.Drawable
import android.os.Looper
import coil.Coil
import coil.request.ImageRequest
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.ShadowVectorBitmap
import com.zaltanor.easyfind.core.config.RemoteConfig
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.presentation.home.settleHome
import com.zaltanor.easyfind.presentation.home.settleUntil
import com.zaltanor.easyfind.presentation.home.shownSections
import com.zaltanor.easyfind.presentation.home.startApp
import com.zaltanor.easyfind.utils.Constants
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVectorBitmap::class])
class MainActivityTest {
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun start() {
        AppHost.installApp("com.example.mail", "Mail")
        // Mail is installed before startApp, so the first load already lists it.
        val activity = startApp()
        settleHome()
        assertTrue("Mail" in AppHost.texts())
        // MainViewModel.init ran: the saved language, the Remote Config defaults.
        assertEquals(Locale.getDefault().language, activity.localConfig.getLanguage())
        assertEquals(3, RemoteConfig().adsShowGap())
        // Coil's loader turns a PackageInfo into the app's icon (AppIconFetcher).
        var icon: Drawable? = null
        val info = activity.packageManager.getPackageInfo("com.example.mail", 0)
        // The icon loads asynchronously; onSuccess sets icon, and settleUntil below waits for
        // that.
        Coil.imageLoader(activity).enqueue(ImageRequest.Builder(activity).data(info).target(onSuccess = { icon = it }).build())
        settleUntil { icon != null }
        assertNotNull(icon)
    }

    @Test
    fun openAtGenre() {
        (1..15).forEach { AppHost.installApp("com.example.app$it", "App $it", installTime = it * 1_000L) }
        // The extra carries the genre's Int type, which is the form startApp's pairs take.
        startApp(Constants.EXTRA_GENRE to Genre.OTHER.type)
        settleUntil { shownSections().firstOrNull() == "Other" }
        // The list is scrolled past Recent Install: Other's header is pinned on top.
        assertEquals(listOf("Other"), shownSections())
    }
}
