/*
 * Shared helpers and end-to-end tests for the home screen, run with fake installed apps and no
 * network. startApp starts a fresh process and launches MainActivity, and settleUntil waits for a
 * condition. shownSections reads the section headers that are visible, and startedIntent takes the
 * next intent the app started. SearchTest and MainActivityTest use these helpers too. The tests
 * cover the first sort and its loading screen, launching an app, the long-press menu, the drawer,
 * a refetch after packages change, and the recent search and update lists. AppHost.storedApps
 * reads the database back to check what was stored.
 */
package com.zaltanor.easyfind.presentation.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.ShadowVectorBitmap
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Starts the app from the launcher in a new process. */
internal fun startApp(vararg extras: Pair<String, Int>): MainActivity {
    // The order matters: the process starts first, and then MainActivity launches inside it with
    // the given extras.
    AppHost.startProcess()
    return AppHost.launchMain(*extras).get()
}

/** Lets the app run until [done] (a slow, busy machine may take long). */
internal fun settleUntil(done: () -> Boolean) = AppHost.settle(30.0, done)

/** Waits for the sorted home list (offline, non-system apps come under Other). */
internal fun settleHome() = settleUntil { "Other" in AppHost.texts() }

/**
 * Only texts in this set count as headers in shownSections.
 */
private val sections = setOf("My Favorite", "Recent Install", "System", "Other")

/** The section headers laid out on screen, top to bottom. */
internal fun shownSections() = AppHost.nodes()
    .filter { it.boundsInWindow.height > 0 && it.config.getOrNull(SemanticsProperties.Text)?.single()?.text in sections }
    .sortedBy { it.boundsInWindow.top }.map(AppHost::textOf).distinct()

/**
 * Returns the activity's existing HomeViewModel from its ViewModelStore, the same instance the
 * screen uses.
 */
internal fun MainActivity.homeViewModel() = ViewModelProvider(this)[HomeViewModel::class.java]

/**
 * Each call takes one intent off the shadow application's queue, so call it once for every start
 * you expect.
 */
internal fun startedIntent(): Intent = shadowOf(AppHost.context as android.app.Application).nextStartedActivity

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVectorBitmap::class])
class HomeTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    @Config(qualifiers = "h720dp") // room for three sections
    fun homeList() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.installApp("com.android.clock", "Clock", system = true)
        // Holds the store lookups until the first run's loading screen has been seen.
        val gate = CountDownLatch(1)
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                // Only the sort's start message blocks, and for 60 s at most, so a countDown that
                // never comes cannot hang the run.
                if (message.startsWith("start sort")) gate.await(60, TimeUnit.SECONDS)
            }
        }
        Timber.plant(tree)
        try {
            startApp()
            settleUntil { "Sorting your apps" in AppHost.texts() }
            assertTrue("Sorting your apps" in AppHost.texts())
        } finally {
            // finally releases the sort and removes the tree even when the loading screen never
            // appeared.
            gate.countDown()
            Timber.uproot(tree)
        }
        settleUntil { "No" in AppHost.texts() }
        AppHost.click("No") // the widget invite of a first run with a System folder
        // Only three sections appear: nothing is saved yet, so My Favorite is absent.
        assertEquals(listOf("Recent Install", "System", "Other"), shownSections())
        assertTrue("Mail" in AppHost.texts() && "Clock" in AppHost.texts())
        val stored = AppHost.storedApps().associateBy { it.pkg }
        assertEquals(Genre.SYSTEM.type, stored.getValue("com.android.clock").genre)
        assertEquals(Genre.OTHER.type, stored.getValue("com.example.mail").genre)
        // The offline store lookup fails, so Mail falls back to Other and is marked for a retry.
        assertTrue(stored.getValue("com.example.mail").networkError)
    }

    @Test
    fun launchApp() {
        AppHost.installApp("com.example.mail", "Mail")
        startApp()
        settleHome()
        AppHost.click("Mail")
        assertEquals("com.example.mail", startedIntent().component?.packageName)
    }

    @Test
    fun appMenu() {
        AppHost.installApp("com.example.mail", "Mail")
        AppHost.installApp("com.example.maps", "Maps")
        startApp()
        settleHome()
        fun menu(item: String) {
            // The menu is opened again with a long press for every item.
            AppHost.click("Mail", long = true)
            settleUntil { item in AppHost.texts() }
            AppHost.click(item)
        }
        menu("Add to favorites")
        settleUntil { "My Favorite" in AppHost.texts() }
        assertEquals(listOf("My Favorite", "Other"), shownSections())
        // Adding to favorites is written to the stored row as well as shown on screen.
        assertTrue(AppHost.storedApps().single { it.pkg == "com.example.mail" }.saved)
        menu("Remove from favorites")
        settleUntil { "My Favorite" !in AppHost.texts() }
        assertEquals(listOf("Other"), shownSections())

        menu("View on Play Store")
        startedIntent().run {
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.mail"), data)
            assertEquals("com.android.vending", `package`)
        }
        menu("App info")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, startedIntent().action)
        menu("Uninstall")
        startedIntent().run {
            assertEquals(Intent.ACTION_DELETE, action)
            assertEquals(Uri.parse("package:com.example.mail"), data)
        }
        // The list and the stored rows drop Mail only when the package is actually removed;
        // sending the uninstall intent does not remove it.
        AppHost.removeApp("com.example.mail")
        settleUntil { "Mail" !in AppHost.texts() }
        assertFalse("Mail" in AppHost.texts())
        assertEquals(listOf("com.example.maps"), AppHost.storedApps().map { it.pkg })
    }

    @Test
    fun drawer() {
        AppHost.installApp("com.example.mail", "Mail")
        startApp()
        settleHome()
        assertFalse("Close navigation menu" in AppHost.texts())
        AppHost.click("menu")
        settleUntil { "Close navigation menu" in AppHost.texts() }
        assertTrue("Close navigation menu" in AppHost.texts()) // the open drawer's scrim
        AppHost.click("Settings")
        settleUntil { "Icon settings" in AppHost.texts() }
        assertTrue("Icon settings" in AppHost.texts())
    }

    @Test
    fun fetchSteps() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.installApp("com.example.maps", "Maps", installTime = 1_000)
        AppHost.installApp("com.example.notes", "Notes", installTime = 1_000)
        val activity = startApp()
        settleHome()
        val vm = activity.homeViewModel()
        // New apps were sorted (offline: Other, marked for a retry) and stored.
        assertTrue(AppHost.storedApps().all { it.genre == Genre.OTHER.type && it.networkError })

        shadowOf(activity.packageManager).deletePackage("com.example.notes") // no broadcast
        // Installing Mail again with a later update time must update its stored row, not add a
        // second one.
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000, updateTime = 5_000)
        AppHost.installApp("com.example.books", "Books", installTime = 2_000)
        // Gives Maps the UNDEFINED genre while it keeps its networkError flag, so the refetch can
        // be seen to sort it again.
        vm.updateApp(AppHost.storedApps().single { it.pkg == "com.example.maps" }.copy(genre = Genre.UNDEFINED.type))
        settleUntil { AppHost.storedApps().any { it.genre == Genre.UNDEFINED.type } }

        // The refetch sees three changes: Notes has vanished without a broadcast, Books is new,
        // and Mail has a new update time.
        vm.fetchAppList(activity)
        // Waits both for the new row and for loading to turn false, so the sorted list is final.
        settleUntil { AppHost.storedApps().any { it.pkg == "com.example.books" } && vm.loading.value == false }
        val stored = AppHost.storedApps().associateBy { it.pkg }
        assertEquals(setOf("com.example.mail", "com.example.maps", "com.example.books"), stored.keys)
        assertEquals(5_000L, stored.getValue("com.example.mail").lastUpdateTime)
        assertEquals(Genre.OTHER.type, stored.getValue("com.example.maps").genre) // network error: sorted again
        assertEquals(Genre.OTHER.type, stored.getValue("com.example.books").genre)
        assertTrue(vm.sortedList.value!!.none { it.pkg == "com.example.notes" })
        assertTrue(vm.sortedList.value!!.any { it.pkg == "com.example.books" })
    }

    @Test
    fun searchMap() {
        (0..6).forEach { AppHost.installApp("com.example.p$it", "P$it", installTime = it * 1_000L) }
        val activity = startApp()
        settleHome()
        val vm = activity.homeViewModel()
        // Two columns make rows of two. Recent Search keeps one row, so P1 (300) and P3 (200) stay
        // and P2 (100) is cut.
        vm.setNumColumn(2)
        val stored = AppHost.storedApps().associateBy { it.name }
        mapOf("P1" to 300L, "P2" to 100L, "P3" to 200L).forEach { (name, time) ->
            vm.updateApp(stored.getValue(name).copy(lastSearchTime = time))
        }
        settleUntil { AppHost.storedApps().count { it.lastSearchTime > 0 } == 3 }
        // An observer keeps searchMap active while fetchAppList runs.
        vm.searchMap.observe(activity) {}
        vm.fetchAppList(activity)
        // A size of 2 means both the search list and the update list have been filled.
        settleUntil { vm.searchMap.value?.size == 2 }
        // One row (2 columns) of the newest searches, two rows of the newest updates; never-set times left out.
        assertEquals(
            mapOf("Recent Search" to listOf("P1", "P3"), "Recent Update" to listOf("P6", "P5", "P4", "P3")),
            vm.searchMap.value!!.entries.associate { (header, apps) -> header.name to apps.map { it.name } }
        )
    }
}
