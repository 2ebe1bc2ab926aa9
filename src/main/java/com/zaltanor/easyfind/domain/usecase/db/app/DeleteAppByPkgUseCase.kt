/*
 * Removes the app with a given package name through the repository and returns the repository's
 * Boolean flow, with its upstream work run on the IO dispatcher.
 */
package com.zaltanor.easyfind.domain.usecase.db.app

import com.zaltanor.easyfind.data.datasource.db.app.IAppRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class DeleteAppByPkgUseCase @Inject constructor(private val repository: IAppRepository) {
    suspend operator fun invoke(pkg:String): Flow<Boolean> {
        // If the repository flow throws, one false is emitted in place of the exception.
        return repository.deleteAppByPkg(pkg).catch {
                    emit(false)
                }.flowOn(Dispatchers.IO)
    }
}
