/*
 * Streams all stored favorites from the repository, with the repository work run on the IO
 * dispatcher.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository
import com.zaltanor.easyfind.domain.vo.Favorite
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class GetAllFavoritesUseCase @Inject constructor(
    private val repository: IFavoritesRepository
) {

    /**
     * If the repository flow fails, collectors get one empty list, so a failure looks the same as
     * having no favorites.
     */
    suspend operator fun invoke(): Flow<List<Favorite>> = repository.getAll()
        .catch { emit(emptyList()) }
        .flowOn(Dispatchers.IO)

}
