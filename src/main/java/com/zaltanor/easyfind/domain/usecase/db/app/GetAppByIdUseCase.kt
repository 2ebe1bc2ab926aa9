/*
 * Loads one app by id from the repository on the IO dispatcher and turns a failure into a
 * Result.Error instead of throwing it.
 */
package com.zaltanor.easyfind.domain.usecase.db.app

import com.zaltanor.easyfind.data.datasource.db.app.IAppRepository
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class GetAppByIdUseCase @Inject constructor(private val repository: IAppRepository) {
    suspend operator fun invoke(id: Int): Flow<Result<App?>> =
        repository.loadAppById(id).catch { e ->
            e.printStackTrace()
            // The stack trace is printed first, then the caught Throwable is wrapped as the cause
            // of a new Exception.
            emit(Result.Error(Exception(e)))
        }.flowOn(Dispatchers.IO)
}
