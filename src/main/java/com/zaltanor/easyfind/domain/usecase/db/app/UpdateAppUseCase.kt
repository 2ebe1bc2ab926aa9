/*
 * Writes changes to a list of apps through the repository and reports the outcome as a Boolean
 * flow run on the IO dispatcher.
 */
package com.zaltanor.easyfind.domain.usecase.db.app

import com.zaltanor.easyfind.data.datasource.db.app.IAppRepository
import com.zaltanor.easyfind.domain.vo.App
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class UpdateAppUseCase @Inject constructor(private val repository: IAppRepository) {
    suspend operator fun invoke(appList: List<App>): Flow<Boolean> =
        repository.update(appList).catch {
            // If the update flow throws, the exception is dropped and false is emitted once.
            emit(false)
        }.flowOn(Dispatchers.IO)

}
