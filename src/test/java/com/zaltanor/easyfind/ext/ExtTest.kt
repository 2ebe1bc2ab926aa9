/*
 * Checks that toSortedMap turns an App list into sections keyed by header, in a fixed order. Apps
 * are built with chosen genres, install times and saved times. The test compares section names and
 * their members in order, which covers favorites, the Recent Install cap given by the argument 2,
 * genre order and collation.
 */
package com.zaltanor.easyfind.ext

import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtTest {
    /**
     * A savedTime above zero also sets saved, so only the apps given a savedTime belong in My
     * Favorite.
     */
    private fun app(name: String, genre: Genre, installTime: Long = 0, savedTime: Long = 0) =
        App(pkg = "p.$name", name = name, genreDisplayName = genre.name, genre = genre.type, installTime = installTime,
            lastUpdateTime = 0, saved = savedTime > 0, savedTime = savedTime)

    @Test
    fun toSortedMap() {
        val apps = listOf(
            app("Zoo", Genre.OTHER, installTime = 3, savedTime = 20),
            app("apple", Genre.OTHER, installTime = 1),
            app("Émile", Genre.OTHER, savedTime = 10),
            app("Chess", Genre.GAME, installTime = 2),
            app("Clock", Genre.SYSTEM, installTime = 4),
            app("Odd", Genre.UNDEFINED),
            app("Tool", Genre.TOOLS, savedTime = 30),
        )
        // associate keeps the map's iteration order, so comparing the result as a list checks the
        // section order as well as the contents.
        val sections = apps.toSortedMap(2).entries.associate { (header, list) -> header.name to list.map { it.name } }
        assertEquals(
            listOf(
                "My Favorite" to listOf("Émile", "Zoo", "Tool"), // by savedTime
                "Recent Install" to listOf("Clock", "Zoo"), // newest first, capped; no install time: left out
                "SYSTEM" to listOf("Clock"), // genres in genreMap's order, unknown ones last
                "GAME" to listOf("Chess"),
                "TOOLS" to listOf("Tool"),
                "OTHER" to listOf("apple", "Émile", "Zoo"), // collated, not by char code
                "UNDEFINED" to listOf("Odd"),
            ),
            sections.toList()
        )
    }
}
