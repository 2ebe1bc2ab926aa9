/*
 * Opens AppWidgetFolderActivity the way the widget does. openFolder() runs OpenMainAction with a
 * FolderVo of six Tools apps, takes the intent it started from the shadow application, and builds
 * the activity from that intent. The tests check three things. The sheet lists the header and
 * every app, and tapping one launches that package and finishes. A tap on the backdrop and an
 * intent with no folder both finish the activity.
 */
package com.zaltanor.easyfind.presentation.appwidget.allappsfolder

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.glance.GlanceId
import androidx.glance.action.actionParametersOf
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.appwidget.vo.FolderVo
import com.zaltanor.easyfind.appwidget.widget.OpenMainAction
import com.zaltanor.easyfind.appwidget.widget.folderVoKey
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Header
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 18: the widget's last cell opens a sheet with all the folder's apps. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetFolderActivityTest {
    /**
     * A getter, so it follows the context of the current process.
     */
    private val shadowApp get() = shadowOf(AppHost.context as Application)

    @After fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the widget's merged cell does when tapped: OpenMainAction with the folder. */
    private fun openFolder(): AppWidgetFolderActivity {
        val apps = (1..6).map { App(pkg = "com.example.app$it", name = "App $it", genreDisplayName = "TOOLS",
            genre = Genre.TOOLS.type, installTime = 0, lastUpdateTime = 0) }
        // The folder's apps are also installed in the shadow package manager, so launching one can
        // resolve to that package.
        apps.forEach { AppHost.installApp(it.pkg, it.name) }
        AppHost.startProcess()
        runBlocking {
            OpenMainAction().onAction(AppHost.context, object : GlanceId {},
                actionParametersOf(folderVoKey to FolderVo(Header("Tools", Genre.TOOLS.type), apps)))
        }
        // OpenMainAction starts an activity rather than returning one; nextStartedActivity takes
        // that intent off the shadow's queue.
        val intent = shadowApp.nextStartedActivity
        return Robolectric.buildActivity(AppWidgetFolderActivity::class.java, intent).setup().get()
            .also { AppHost.settle(5.0) { "App 6" in AppHost.texts() } }
    }

    @Test
    fun showsAllTheFolderAppsAndLaunchesTheTappedOne() {
        val activity = openFolder()
        assertEquals(listOf("Tools") + (1..6).map { "App $it" }, AppHost.texts())
        AppHost.click("App 4")
        assertEquals("com.example.app4", shadowApp.nextStartedActivity.component!!.packageName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closesOnATapOutsideAndWithoutAFolder() {
        val activity = openFolder()
        assertFalse(activity.isFinishing)
        // The sheet lies on a full-screen area that closes it when tapped.
        AppHost.nodes().first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
        assertTrue(activity.isFinishing)

        // A bare intent with no FolderVo extra.
        val empty = Robolectric.buildActivity(AppWidgetFolderActivity::class.java,
            Intent(AppHost.context, AppWidgetFolderActivity::class.java)).setup().get()
        assertTrue(empty.isFinishing)
    }
}
