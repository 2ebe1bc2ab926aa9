package com.zaltanor.easyfind.domain.usecase.sort

import com.zaltanor.easyfind.data.datasource.api.SortApi
import com.zaltanor.easyfind.domain.vo.App
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/// the use case is responsible of the data transformation or interpretation
class SortAppUseCase @Inject constructor(
    private val sortApi: SortApi
) {

    /**
     * sort runs when the flow is collected, on IO; a failing sort emits an empty list.
     */
    suspend operator fun invoke(
        appList: List<App>,
        progressCallback: (progress: Int) -> Unit
    ) = flow { emit(sortApi.sort(appList, progressCallback)) }
        .catch { emit(emptyList()) }
        .flowOn(Dispatchers.IO)
}
