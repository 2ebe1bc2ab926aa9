/*
 * Wraps each AppDao call in a cold Flow that runs the query only when collected, in the
 * collector's context, and emits one value; a write emits true once its DAO call returns, and an
 * exception thrown by the DAO reaches the collector instead.
 */
package com.zaltanor.easyfind.data.datasource.db.app

import android.content.Context
import com.zaltanor.easyfind.domain.vo.App
import com.zaltanor.easyfind.domain.vo.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.flow

class AppRepository @Inject constructor(@ApplicationContext val context: Context) : IAppRepository {

    private fun appDataBase() = AppDataBase.getInstance(context)

    override fun getAll() = flow { emit(appDataBase().appDao().getAll()) }

    override fun loadAppById(id: Int) =
        flow { emit(Result.Success(appDataBase().appDao().loadAppById(id))) }

    /**
     * The DAO returns Unit, so .let { true } turns completion into the Boolean the interface
     * declares.
     */
    override fun insert(appList: List<App>) = flow { emit(appDataBase().appDao().insert(appList).let { true }) }

    override fun update(appList: List<App>) = flow { emit(appDataBase().appDao().update(appList).let { true }) }

    override fun delete(apps: List<App>) = flow { emit(appDataBase().appDao().delete(apps).let { true }) }

    override fun deleteAppByPkg(pkg: String) =
        flow { emit(appDataBase().appDao().deleteByPkg(pkg).let { true }) }
}
