/*
 * Checks how PlaySortService retries store requests, using StoreServer's per-package fail counts
 * and its record of hits.
 */
package com.zaltanor.easyfind.core.network

import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.data.datasource.api.PlaySortService
import com.zaltanor.easyfind.data.datasource.api.StoreServer
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
    @After
    fun tearDown() = StoreServer.stop()

    private fun sort(pkg: String) = runBlocking {
        PlaySortService(AppHost.context, LocalConfig(AppHost.context))
            .sort(App(pkg = pkg, name = pkg, genreDisplayName = "", genre = Genre.UNDEFINED.type, installTime = 0, lastUpdateTime = 0))
    }

    @Test
    fun storeRequestThatFailsIsTriedAgainUpToThreeTimes() {
        StoreServer.pages["flaky"] = StoreServer.genrePage("TOOLS", "Tools")
        // Two 500 answers, then the page: attempts 1 and 2 fail and attempt 3 succeeds, so three
        // hits and the TOOLS genre.
        StoreServer.fails["flaky"] = 2
        StoreServer.pages["down"] = StoreServer.genrePage("TOOLS", "Tools")
        // More failures than tries: four hits, the first try and three retries, and then the app
        // falls back to OTHER.
        StoreServer.fails["down"] = 9
        StoreServer.start()
        assertEquals(Genre.TOOLS.type, sort("flaky").genre)
        assertEquals(3, StoreServer.hits.count { it == "flaky" })
        assertEquals(Genre.OTHER.type, sort("down").genre)
        assertEquals(4, StoreServer.hits.count { it == "down" })
    }
}
