/*
 * The contract the repository implements: each flow emits once, and the writes take mutable lists
 * and signal completion with a Boolean.
 */
package com.zaltanor.easyfind.data.datasource.db.favorites

import com.zaltanor.easyfind.domain.vo.Favorite
import com.zaltanor.easyfind.domain.vo.Result
import kotlinx.coroutines.flow.Flow

interface IFavoritesRepository {
    fun getAll(): Flow<List<Favorite>>
    /**
     * The single row comes wrapped in Result.
     */
    fun loadFavoritesById(id: Int): Flow<Result<Favorite>>
    fun insert(favoriteList: MutableList<Favorite>): Flow<Boolean>
    fun update(favoriteList: MutableList<Favorite>): Flow<Boolean>
    fun delete(favoriteList: MutableList<Favorite>): Flow<Boolean>
}
