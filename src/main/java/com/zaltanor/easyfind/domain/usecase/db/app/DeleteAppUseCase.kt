/*
 * Deletes a list of apps through the repository and exposes the result as a Boolean flow whose
 * upstream work runs on the IO dispatcher.
 */
package com.zaltanor.easyfind.domain.usecase.db.app

import com.zaltanor.easyfind.data.datasource.db.app.IAppRepository
import com.zaltanor.easyfind.domain.vo.App
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class DeleteAppUseCase @Inject constructor(private val repository: IAppRepository) {
    suspend operator fun invoke(apps: List<App>): Flow<Boolean> {
        // A repository exception is replaced by one emitted false instead of reaching the
        // collector.
        return repository.delete(apps).catch {
                    emit(false)
                }.flowOn(Dispatchers.IO)
    }
}
