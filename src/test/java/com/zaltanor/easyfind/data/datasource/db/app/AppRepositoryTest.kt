/*
 * Checks AppRepository against a real SQLite file under Robolectric. One test takes rows through
 * insert, read, update, insert over an existing row, and delete; another builds an older-schema
 * database file by hand and shows that the repository opens it and fills the columns it lacked.
 * Each repository call returns a flow that is collected with first(), so every step finishes
 * before the next begins. AppHost.freshDatabases() runs before each test, so rows never carry over
 * from one test to the next.
 */
package com.zaltanor.easyfind.data.datasource.db.app

import android.database.sqlite.SQLiteDatabase
import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Genre
import com.zaltanor.easyfind.domain.vo.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    /**
     * A getter, so every use builds a new AppRepository on the current AppHost.context instead of
     * keeping one across tests.
     */
    private val repo get() = AppRepository(AppHost.context)

    @Before
    fun freshProcess() = AppHost.freshDatabases()

    /**
     * Builds an expected row with the id left at its default; the assertions match it by setting
     * stored ids back to 0.
     */
    private fun app(pkg: String, genre: Genre) =
        App(pkg = pkg, name = pkg.uppercase(), genreDisplayName = genre.name, genre = genre.type, installTime = 10, lastUpdateTime = 20)

    @Test
    fun insertsReadsUpdatesAndDeletesApps() = runBlocking(Dispatchers.IO) {
        repo.insert(listOf(app("a", Genre.TOOLS), app("b", Genre.GAME), app("c", Genre.SYSTEM))).first()
        val stored = repo.getAll().first()
        // The database assigns the ids, so they are zeroed before comparing; the rows come back in
        // the order they were inserted.
        assertEquals(listOf(app("a", Genre.TOOLS), app("b", Genre.GAME), app("c", Genre.SYSTEM)), stored.map { it.copy(id = 0) })

        val changed = stored[0].copy(genreDisplayName = "Tools", lastSearchTime = 30, networkError = true, saved = true, savedTime = 40)
        repo.update(listOf(changed)).first()
        assertEquals(Result.Success(changed), repo.loadAppById(changed.id).first())
        // Inserting a row with a stored id replaces it (a re-sorted app).
        repo.insert(listOf(changed.copy(networkError = false))).first()
        // There are still three rows, so inserting with a stored id replaced that row instead of
        // adding a fourth.
        assertEquals(3, repo.getAll().first().size)

        repo.deleteAppByPkg("b").first()
        repo.delete(listOf(stored[2])).first()
        // Deleting b by package and c by row leaves only the re-inserted a, which shows that the
        // replacing insert kept networkError = false.
        assertEquals(listOf(changed.copy(networkError = false)), repo.getAll().first())
        assertEquals(true, AppHost.context.getDatabasePath("AppData.db").exists())
    }

    @Test
    fun opensAVersion1DatabaseFile() {
        val file = AppHost.context.getDatabasePath("AppData.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `App` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg` TEXT NOT NULL, `name` TEXT NOT NULL, `genreDisplayName` TEXT NOT NULL, `genre` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `lastSearchTime` INTEGER NOT NULL, `networkError` INTEGER NOT NULL)")
            db.execSQL(
                "INSERT INTO App (pkg, name, genreDisplayName, genre, installTime, lastSearchTime, networkError) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf("com.example.notes", "Notes", "Tools", Genre.TOOLS.type, 1000, 2000, 1)
            )
            // Marks the file as schema version 1, so opening it through the repository must
            // upgrade this file instead of creating a new one.
            db.version = 1
        }
        val apps = runBlocking(Dispatchers.IO) { repo.getAll().first() }
        // The old row keeps its values, and networkError 1 reads back as true; the fields that had
        // no column come back as 0 and false.
        assertEquals(listOf(App(1, "com.example.notes", "Notes", "Tools", Genre.TOOLS.type, 1000, 0, 2000, true, false, 0)), apps)
    }
}
