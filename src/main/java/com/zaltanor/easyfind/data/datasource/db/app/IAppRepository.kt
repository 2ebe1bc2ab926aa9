/*
 * Contract for App storage in which every operation returns a Flow: reads emit rows, the id lookup
 * emits a Result that may hold null, and writes emit a Boolean.
 */
package com.zaltanor.easyfind.data.datasource.db.app

import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Result
import kotlinx.coroutines.flow.Flow

interface IAppRepository {

    fun getAll(): Flow<List<App>>

    fun loadAppById(id: Int): Flow<Result<App?>>

    fun insert(appList: List<App>): Flow<Boolean>

    fun update(appList: List<App>): Flow<Boolean>

    fun delete(apps: List<App>): Flow<Boolean>

    fun deleteAppByPkg(pkg: String): Flow<Boolean>
}
