/*
 * Wraps each DAO call in a cold Flow, looking up the shared database from the application context
 * on every call. Nothing runs until a flow is collected, and each collection repeats the query or
 * write.
 */
package com.zaltanor.easyfind.data.datasource.db.favorites

import android.content.Context
import com.zaltanor.easyfind.domain.vo.Favorite
import com.zaltanor.easyfind.domain.vo.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FavoritesRepository @Inject constructor(
    @ApplicationContext val context: Context
) : IFavoritesRepository {

    private fun favoritesDataBase(): FavoritesDataBase = FavoritesDataBase.getInstance(context)

    /**
     * The query runs on the collector's dispatcher, and the database builder sets no main-thread
     * allowance, so collecting on the main thread is rejected by Room.
     */
    override fun getAll(): Flow<List<Favorite>> = flow {
        emit(favoritesDataBase().favoritesDao().getAll())
    }

    override fun loadFavoritesById(id: Int): Flow<Result<Favorite>> = flow {
        emit(Result.Success(favoritesDataBase().favoritesDao().loadFavoriteById(id)))
    }

    /**
     * Emits true only after the DAO call returns; a failure surfaces as an exception to the
     * collector, so false is never emitted.
     */
    override fun insert(favoriteList: MutableList<Favorite>): Flow<Boolean> = flow {
        favoritesDataBase().favoritesDao().insert(favoriteList)
        emit(true)
    }

    override fun update(favoriteList: MutableList<Favorite>): Flow<Boolean> = flow {
        favoritesDataBase().favoritesDao().update(favoriteList)
        emit(true)
    }

    override fun delete(favoriteList: MutableList<Favorite>): Flow<Boolean> = flow {
        favoritesDataBase().favoritesDao().delete(favoriteList)
        emit(true)
    }

}
