/*
 * Drives the app on Robolectric for tests. installApp and removeApp change the simulated package
 * manager. startProcess resets process-wide singletons and must come before launchMain, which
 * builds MainActivity through its full startup. settle advances the main looper while laying out
 * every Compose root. Reading goes through nodes, collected from each window's Compose roots;
 * texts, find, click and type work on those semantics nodes, and click and type settle on their
 * own. ShadowVectorBitmap supplies a Bitmap factory overload that legacy graphics lack.
 */
package com.zaltanor.easyfind

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.util.DisplayMetrics
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.room.RoomDatabase
import androidx.startup.AppInitializer
import com.zaltanor.easyfind.data.datasource.db.app.AppDataBase
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.presentation.MainActivity
import com.zaltanor.easyfind.data.datasource.db.favorites.FavoritesDataBase
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import kotlinx.coroutines.CancellationException
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyBitmap
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The host's part in a start or a test, what a device and its user do: installed launcher apps,
 * the process start, time passing, and reading and touching what the screens show.
 */
object AppHost {
    /**
     * A getter, so each read returns the current test's application rather than one captured
     * earlier.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Installs a launcher app in the simulated device's package manager. */
    fun installApp(pkg: String, label: String, system: Boolean = false, installTime: Long = 0, updateTime: Long = installTime) {
        val appInfo = ApplicationInfo().apply {
            packageName = pkg
            name = label
            // With nonLocalizedLabel set, loadLabel returns the label without looking up
            // resources.
            nonLocalizedLabel = label
            // system=true sets FLAG_SYSTEM and nothing else; all other flags are zero.
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
        val packageInfo = PackageInfo().apply {
            packageName = pkg
            applicationInfo = appInfo
            // updateTime defaults to installTime, as for an app that was never updated.
            firstInstallTime = installTime
            lastUpdateTime = updateTime
        }
        val pm = shadowOf(context.packageManager)
        pm.installPackage(packageInfo)
        // The launcher activity is named after the package: installApp("a.b", ...) registers
        // a.b.Main.
        val activity = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(activity)
        // A MAIN and LAUNCHER filter makes a query for launcher activities return this one.
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Carries applicationInfo, so a resolved activity reports this app's label and flags.
        pm.addOrUpdateActivity(ActivityInfo().apply { packageName = pkg; name = activity.className; applicationInfo = appInfo })
    }

    /** Removes an app as an uninstall does, with its package-removed broadcast. */
    fun removeApp(pkg: String) {
        shadowOf(context.packageManager).deletePackage(pkg)
        // deletePackage sends nothing by itself. This broadcast has no EXTRA_REPLACING, so
        // MainActivity's receiver treats it as an uninstall and reads the name from the package:
        // URI.
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:$pkg")))
    }

    /** A new process has no database open yet (the app's singletons outlive a test's application). */
    fun freshDatabases() = listOf(AppDataBase::class.java, FavoritesDataBase::class.java).forEach { db ->
        db.getDeclaredField("instance").run {
            isAccessible = true
            (get(null) as RoomDatabase?)?.close()
            set(null, null)
        }
    }

    /**
     * What a device does at process start: the manifest's androidx.startup provider (a new
     * WorkManager, used by Glance), and a recomposer that stops endless frame loops (an open popup) when idle.
     */
    @OptIn(InternalComposeApi::class, androidx.compose.ui.InternalComposeUiApi::class)
    fun startProcess() {
        freshDatabases()
        // Nor startup initializers run and a WorkManager (else Glance would draw into the first
        // test's application).
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        // Both the delegate and sDefaultInstance are cleared, so the next WorkManager lookup
        // starts a new one.
        WorkManagerImpl.setDelegate(null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        // Acquiring a client makes Robolectric create the startup provider, which runs the
        // androidx.startup initializers again; the client is closed at once, and a missing
        // provider gives null.
        context.contentResolver.acquireContentProviderClient("${context.packageName}.androidx-startup")?.close()
        val policy = object : InfiniteAnimationPolicy {
            // Throwing CancellationException ends the infinite operation instead of failing the
            // test, so an idle looper has nothing left to loop on.
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException()
        }
        // Applies to every window recomposer created from now on, so it must be set before
        // launchMain.
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(policy) }
    }

    /** Starts the app as the launcher does (with the extras a shortcut adds). */
    fun launchMain(vararg extras: Pair<String, Int>): ActivityController<MainActivity> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(context, MainActivity::class.java.name)
        // Each pair becomes an int extra, e.g. Constants.EXTRA_GENRE with a genre type, which
        // MainActivity.onCreate reads.
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() runs create, start, postCreate, resume and visible, so onResume's ad loading
        // runs as well.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** The rows of AppData.db, read through the app's DAO off the main thread as Room requires. */
    fun storedApps(): List<App> = Executors.newSingleThreadExecutor().submit<List<App>> {
        // get() blocks until the query returns and rethrows any failure wrapped in
        // ExecutionException.
        AppDataBase.getInstance(context).appDao().getAll()
    }.get()

    /**
     * Lets the main looper and the background work run for about [seconds], laying out (and in
     * native graphics mode drawing) each window as a screen does (Compose composes list items then).
     */
    fun settle(seconds: Double = 2.0, until: () -> Boolean = { false }) {
        // The deadline is in wall time, e.g. seconds=2.0 gives 2000 ms. Each round idles the
        // looper 100 ms and also sleeps 20 ms, so at most 100 rounds, or 10 s of looper time, fit
        // in that deadline.
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        // As a do-while, it runs at least one round even when seconds is 0 or until() is already
        // true.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rootViews().flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }
            // Drawing needs the native graphics (x86 only); legacy graphics can't draw vector icons.
            if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) rootViews().forEach(::draw)
            // The real sleep gives background threads time to finish work before the next idle
            // picks up what they posted.
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end && !until())
        // A final idle runs anything posted during the last round without moving the clock
        // further.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun draw(view: View): Bitmap =
        Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it)) }

    /** Every window the app shows, popups and dialogs included. */
    fun rootViews(): List<View> = WindowManagerGlobal.getInstance().let { wm ->
        wm.viewRootNames.mapNotNull { wm.getRootView(it) }
    }

    /**
     * Depth-first through ViewGroups; the search stops at a RootForTest, so a Compose view nested
     * inside another is not collected.
     */
    private fun composeRoots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every Compose semantics node on screen. */
    fun nodes(): List<SemanticsNode> {
        // Pre-order, a node before its children, which gives texts its on-screen order.
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        // The unmerged tree keeps a button's label as its own node, apart from the clickable
        // parent that click climbs to.
        return rootViews().flatMap { composeRoots(it) }.flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    fun textOf(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

    /** The texts and descriptions on screen, in drawing order. */
    fun texts(): List<String> = nodes().map(::textOf).filter { it.isNotBlank() }

    /** The node showing [text], or the nearest ancestor that can be clicked. */
    fun find(text: String): SemanticsNode = nodes().first { textOf(it) == text }

    /**
     * find throws NoSuchElementException if no node has exactly this text.
     */
    fun click(text: String, long: Boolean = false) {
        var node: SemanticsNode? = find(text)
        val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        // Climbs to the first ancestor with the action, e.g. a Text inside a clickable Row is
        // clicked through the Row; if no ancestor has it, node becomes null and the !! below
        // throws.
        while (node != null && node.config.getOrNull(action) == null) node = node.parent
        node!!.config[action].action!!.invoke()
        settle(0.5)
    }

    fun type(text: String) {
        // Replaces the whole content of the first node that accepts SetText, i.e. the first text
        // field in node order.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(text))
        settle(0.5)
    }

    /** Draws the app's main window into a PNG file. */
    fun screenshot(file: File) {
        val bitmap = draw(rootViews().first())
        // Creates missing parent folders; the quality of 100 has no effect on PNG, which is
        // lossless.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * The host's graphics (Robolectric's legacy mode, the one every machine has) lack the Bitmap
 * overload that Compose draws vector icons with (into a bitmap, e.g. a shortcut's icon).
 */
@Implements(Bitmap::class)
class ShadowVectorBitmap : ShadowLegacyBitmap() {
    /**
     * Serves the colour-space overload by calling the five-argument createBitmap, so colorSpace is
     * dropped and the bitmap gets the default colour space.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun createBitmap(display: DisplayMetrics?, width: Int, height: Int, config: Bitmap.Config, hasAlpha: Boolean, colorSpace: ColorSpace): Bitmap =
            Bitmap.createBitmap(display, width, height, config, hasAlpha)
    }
}
