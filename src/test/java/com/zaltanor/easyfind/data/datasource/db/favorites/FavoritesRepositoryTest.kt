/*
 * Runs the favorites use cases against one FavoritesRepository, which is backed by a database file
 * under Robolectric. The steps go in this order: insert, read all, update, read by id, delete,
 * read all. Each use case is built through its _Factory.newInstance and then invoked as a
 * function. Each returns a flow, and its first value is the outcome: true for writes, and the rows
 * or a Result for reads.
 */
package com.zaltanor.easyfind.data.datasource.db.favorites

import com.zaltanor.easyfind.AppHost
import com.zaltanor.easyfind.domain.usecase.db.favorites.DeleteFavoritesUseCase_Factory
import com.zaltanor.easyfind.domain.usecase.db.favorites.GetAllFavoritesUseCase_Factory
import com.zaltanor.easyfind.domain.usecase.db.favorites.GetFavoritesByIdUseCase_Factory
import com.zaltanor.easyfind.domain.usecase.db.favorites.InsertFavoritesUseCase_Factory
import com.zaltanor.easyfind.domain.usecase.db.favorites.UpdateFavoritesUseCase_Factory
import com.zaltanor.easyfind.domain.vo.Favorite
import com.zaltanor.easyfind.domain.vo.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesRepositoryTest {
    @Test
    fun storesAndReadsBackFavouritesThroughTheUseCases() = runBlocking {
        // Wired as the generated factories do; nothing in the Hilt graph asks for these.
        val repo = FavoritesRepository(AppHost.context)
        val getAll = GetAllFavoritesUseCase_Factory.newInstance(repo)
        assertEquals(true, InsertFavoritesUseCase_Factory.newInstance(repo)(listOf(Favorite(pkg = "a"), Favorite(pkg = "b"))).first())
        // Destructures the first two rows; their database-assigned ids are reused by the update,
        // lookup and delete below.
        val (a, b) = getAll().first()
        assertEquals(listOf("a", "b"), listOf(a.pkg, b.pkg))

        assertEquals(true, UpdateFavoritesUseCase_Factory.newInstance(repo)(listOf(b.copy(pkg = "c"))).first())
        // A lookup by b's id returns the renamed row, so the update matched the row by id and
        // stored the new package.
        assertEquals(Result.Success(b.copy(pkg = "c")), GetFavoritesByIdUseCase_Factory.newInstance(repo)(b.id).first())
        assertEquals(true, DeleteFavoritesUseCase_Factory.newInstance(repo)(listOf(a)).first())
        // After a is deleted, only the renamed b is left.
        assertEquals(listOf(b.copy(pkg = "c")), getAll().first())
        assertEquals(true, AppHost.context.getDatabasePath("FavoritesData.db").exists())
    }
}
