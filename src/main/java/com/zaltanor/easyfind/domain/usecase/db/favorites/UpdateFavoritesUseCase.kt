/*
 * Updates stored favorites through the injected repository and returns a Boolean flow run on the
 * IO dispatcher.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository
import com.zaltanor.easyfind.domain.vo.Favorite
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class UpdateFavoritesUseCase @Inject constructor(
    private val repository: IFavoritesRepository
) {

    /**
     * Nothing runs until the flow is collected, and a repository exception then becomes a single
     * false emission.
     */
    suspend operator fun invoke(
        favoriteList: List<Favorite>
    ): Flow<Boolean> = repository.update(favoriteList.toMutableList())
        .catch { emit(false) }
        .flowOn(Dispatchers.IO)

}
