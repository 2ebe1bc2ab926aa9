/*
 * Tests SortApi, which sorts a list of apps through an ISortService while reporting progress, and
 * SortAppUseCase built on top of it. The first test runs against StoreServer with delays that make
 * later requests finish sooner. The second uses a service that always throws.
 */
package com.zaltanor.easyfind.data.datasource.api

import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.usecase.sort.SortAppUseCase
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortApiTest {
    @After
    fun tearDown() = StoreServer.stop()

    @Test
    fun sortsInChunksAndKeepsTheOrder() {
        val genres = listOf(Genre.TOOLS, Genre.FINANCE, Genre.WEATHER, Genre.SOCIAL)
        // 25 apps (chunks of 2); the first ones answer slowest, so they finish last.
        val apps = (0 until 25).map { i ->
            StoreServer.pages["app$i"] = StoreServer.genrePage(genres[i % 4].name, "G$i")
            // app0 waits 200 ms and app24 8 ms, so the answers come back roughly in reverse order.
            StoreServer.delays["app$i"] = (25 - i) * 8L
            App(pkg = "app$i", name = "App $i", genreDisplayName = "", genre = Genre.UNDEFINED.type, installTime = 0, lastUpdateTime = 0)
        }
        StoreServer.start()
        val progress = CopyOnWriteArrayList<Int>()
        val sorted = runBlocking {
            SortApi(PlaySortService(AppHost.context, LocalConfig(AppHost.context))).sort(apps) { progress += it }
        }
        // Whatever the finishing order, the results follow the input order.
        assertEquals(apps.map { it.pkg }, sorted.map { it.pkg })
        assertEquals((0 until 25).map { genres[it % 4].type to "G$it" }, sorted.map { it.genre to it.genreDisplayName })
        // The highest progress value reported is 100.
        assertEquals(100, progress.max())
    }

    @Test
    fun aFailingSortGivesNoApps() {
        val failing = object : ISortService {
            // Every sort throws.
            override suspend fun sort(app: App): App = throw IllegalStateException("no page")
        }
        val app = App(pkg = "app", name = "App", genreDisplayName = "", genre = Genre.UNDEFINED.type, installTime = 0, lastUpdateTime = 0)
        val lists = runBlocking { SortAppUseCase(SortApi(failing)).invoke(listOf(app)) {}.toList() }
        // The flow emits a single empty list rather than failing.
        assertEquals(listOf(emptyList<App>()), lists)
    }
}
