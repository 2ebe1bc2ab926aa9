/*
 * Loads one favorite by id from the repository as a Result flow, with the repository work run on
 * the IO dispatcher.
 */
package com.zaltanor.easyfind.domain.usecase.db.favorites

import com.zaltanor.easyfind.data.datasource.db.favorites.IFavoritesRepository
import com.zaltanor.easyfind.domain.vo.Favorite
import com.zaltanor.easyfind.domain.vo.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class GetFavoritesByIdUseCase @Inject constructor(
    private val repository: IFavoritesRepository
) {

    suspend operator fun invoke(id: Int): Flow<Result<Favorite>> = repository.loadFavoritesById(id)
        .catch { ex ->
            ex.printStackTrace()
            // The throwable becomes the cause of a new Exception, so Result.Error carries a
            // wrapper rather than the original throwable.
            emit(Result.Error(Exception(ex)))
        }
        .flowOn(Dispatchers.IO)

}
