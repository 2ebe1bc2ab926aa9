/*
 * Streams the stored apps from the repository on the IO dispatcher, falling back to an empty list
 * when loading fails.
 */
package com.zaltanor.easyfind.domain.usecase.db.app

import com.zaltanor.easyfind.data.datasource.db.app.IAppRepository
import com.zaltanor.easyfind.domain.vo.App
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class GetAllAppUseCase @Inject constructor(private val repository: IAppRepository) {
    suspend operator fun invoke(): Flow<List<App>> = repository.getAll()
        .catch {
            // The collector cannot tell this empty list apart from having no apps stored.
            emit(emptyList())
        }.flowOn(Dispatchers.IO)
}
