/*
 * Serves store pages over HTTPS on this machine and tests PlaySortService against them.
 * StoreServer is a shared singleton: tests fill its tables per package id, call start, then read
 * hits, and stop resets everything, so every test must call stop. The service reads the genre link
 * of a package's page. When the page cannot be fetched, it falls back to OTHER and marks the app
 * for a retry.
 */
package com.zaltanor.easyfind.data.datasource.api

import android.os.Looper
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.core.config.LocalConfig
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.security.KeyStore
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The store's web pages, served on this machine: the test JVM's hosts file (pom argLine) maps the
 * store host to the loopback address, and its trust store holds this server's certificate.
 */
object StoreServer {
    /** Package ids asked for, in order. */
    val hits = CopyOnWriteArrayList<String>()
    /** Page per package id; [fails] holds how many 500 answers come before it, [delays] its wait in ms. */
    val pages = ConcurrentHashMap<String, String>()
    /** Package ids whose page breaks off: the connection closes before the announced length. */
    val cuts: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Counts down by one with each failed answer, so a count of 2 means two 500 answers and then
     * the page.
     */
    val fails = ConcurrentHashMap<String, Int>()
    /**
     * Applied before every answer, failed ones included.
     */
    val delays = ConcurrentHashMap<String, Long>()
    private var server: HttpsServer? = null

    /**
     * A minimal page whose only genre mark is an anchor with itemprop genre and the category tag
     * at the end of its link.
     */
    fun genrePage(tag: String, name: String) =
        "<html><body><div><a itemprop=\"genre\" href=\"/store/apps/category/$tag\">$name</a></div></body></html>"

    fun start() {
        val pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply {
            File(System.getProperty("javax.net.ssl.trustStore")).inputStream().use { load(it, pass) }
        }
        val ssl = SSLContext.getInstance("TLS").apply {
            // The server's key material is built from the same file and password the JVM trusts,
            // so the client accepts the certificate it presents.
            init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, pass) }.keyManagers, null, null)
        }
        // Host, port and path all come from the service's own URL, so requests that resolve to
        // this machine reach this server; a URL without a port uses the scheme's default.
        val url = URL(PlaySortService.URL)
        server = HttpsServer.create(InetSocketAddress(url.host, url.port.takeIf { it > 0 } ?: url.defaultPort), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            // A cached pool serves requests in parallel, so the delays of concurrent requests
            // overlap instead of adding up.
            executor = Executors.newCachedThreadPool()
            createContext(url.path) { ex ->
                val id = ex.requestURI.query.split("&").first { it.startsWith("id=") }.substring(3)
                hits += id
                Thread.sleep(delays[id] ?: 0)
                // A positive count makes this answer a 500 and takes one off the count; ids
                // without a count count as zero.
                val failed = (fails[id] ?: 0) > 0
                if (failed) fails.merge(id, -1, Int::plus)
                // An id without a page gets an empty page with status 200.
                val body = (if (failed) "<html>error</html>" else pages[id] ?: "<html></html>").toByteArray()
                // For a cut id the announced length is 100 bytes more than the body, so the client
                // sees the stream end early.
                ex.sendResponseHeaders(if (failed) 500 else 200, body.size + if (id in cuts) 100L else 0L)
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    fun stop() {
        // Stops at once, without waiting for exchanges in progress.
        server?.stop(0)
        server = null
        hits.clear(); pages.clear(); fails.clear(); delays.clear(); cuts.clear()
    }
}

@RunWith(RobolectricTestRunner::class)
class PlaySortServiceTest {
    @After
    fun tearDown() {
        StoreServer.stop()
        // Then drains the main looper, so work left by the app runs before the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sortsAppsIntoGenresFromTheStorePageAndRetriesAfterOffline() {
        AppHost.installApp("com.example.notes", "Notes", installTime = 1_000)
        AppHost.installApp("com.android.settings", "Settings", system = true)
        AppHost.startProcess()

        // Offline (the store can't be reached): OTHER, marked for a retry.
        val first = AppHost.launchMain()
        // StoreServer is not started yet, so the store cannot be reached. The test waits until the
        // user app is stored, then gives the list a moment to render.
        AppHost.settle(30.0) { AppHost.storedApps().any { it.pkg == "com.example.notes" } }
        AppHost.settle(0.5)
        var apps = AppHost.storedApps().associateBy { it.pkg }
        assertEquals(Genre.OTHER.type, apps["com.example.notes"]!!.genre)
        assertTrue(apps["com.example.notes"]!!.networkError)
        assertEquals(Genre.SYSTEM.type, apps["com.android.settings"]!!.genre)
        // The offline entry is shown on screen under OTHER.
        assertTrue("OTHER" in AppHost.texts())
        // Ends the first activity, so the next launch fetches again.
        first.pause().stop().destroy()

        // Online again: the next fetch reads the genre link of the app's store page.
        StoreServer.pages["com.example.notes"] = StoreServer.genrePage("TOOLS", "Tools")
        // Started after the page is set, so the first request already finds it.
        StoreServer.start()
        AppHost.launchMain()
        // Waits until the retried app is stored with its new genre.
        AppHost.settle(30.0) { AppHost.storedApps().any { it.genre == Genre.TOOLS.type } }
        apps = AppHost.storedApps().associateBy { it.pkg }
        assertEquals(Genre.TOOLS.type, apps["com.example.notes"]!!.genre)
        assertEquals("Tools", apps["com.example.notes"]!!.genreDisplayName)
        assertFalse(apps["com.example.notes"]!!.networkError)
        assertEquals(Genre.SYSTEM.type, apps["com.android.settings"]!!.genre)
        // The list shows the re-sorted app, not its offline entry.
        AppHost.settle(5.0) { "OTHER" !in AppHost.texts() }
        assertFalse("OTHER" in AppHost.texts())
        // System apps are never looked up in the store.
        assertEquals(listOf("com.example.notes"), StoreServer.hits)
    }

    @Test
    fun readsTheGenreLinkOfThePage() {
        // No app start: the service is used directly.
        val service = PlaySortService(AppHost.context, LocalConfig(AppHost.context))
        StoreServer.pages["puzzle"] = StoreServer.genrePage("GAME_PUZZLE", "Puzzle")
        StoreServer.pages["unknown"] = StoreServer.genrePage("SOMETHING_NEW", "Something new")
        StoreServer.pages["health"] = StoreServer.genrePage("HEALTH_AND_FITNESS", "Health &amp; Fitness")
        // A category link without itemprop genre, so it is not read as the genre.
        StoreServer.pages["nolink"] = "<html><body><a href=\"/store/apps/category/TOOLS\">Tools</a></body></html>"
        StoreServer.pages["cut"] = StoreServer.genrePage("TOOLS", "Tools")
        // cut is served a full page, but with an announced length longer than the body.
        StoreServer.cuts += "cut"
        StoreServer.start()
        // The sorts run on a pool thread and must finish within 20 seconds; otherwise get throws
        // and the test fails.
        val sorted = CompletableFuture.supplyAsync { runBlocking {
            listOf("puzzle", "unknown", "health", "nolink", "cut").associateWith {
                service.sort(App(pkg = it, name = it, genreDisplayName = "", genre = Genre.UNDEFINED.type, installTime = 0, lastUpdateTime = 0))
                    .let { app -> app.genre to app.genreDisplayName }
            }
        } }.get(20, TimeUnit.SECONDS)
        // A game subcategory maps to GAME, and the stored name is the genre's own, not the link
        // text Puzzle.
        assertEquals(Genre.GAME.type to "GAME", sorted["puzzle"])
        // An unknown category tag gives OTHER.
        assertEquals(Genre.OTHER.type to "OTHER", sorted["unknown"])
        // A known category takes the link text as its name, with the HTML entity decoded.
        assertEquals(Genre.HEALTH_AND_FITNESS.type to "Health & Fitness", sorted["health"])
        assertEquals(Genre.OTHER.type to "OTHER", sorted["nolink"])
        // A page that breaks off counts as offline.
        assertEquals(Genre.OTHER.type to "OTHER", sorted["cut"])
    }
}
