/*
 * Room data-access interface for the App table: reads every row or one by id, and inserts, updates
 * or deletes lists of rows, or removes the rows with a given pkg.
 */
package com.zaltanor.easyfind.data.datasource.db.app

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zaltanor.easyfind.domain.vo.App

@Dao
interface AppDao {

    @Query("Select * From App")
    fun getAll(): List<App>

    /**
     * Returns null when no row has that id.
     */
    @Query("Select * From App where id is :aid")
    fun loadAppById(aid: Int): App?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(appList: List<App>)

    @Update
    fun update(appList: List<App>)

    @Delete
    fun delete(app: List<App>)

    @Query("DELETE FROM App WHERE pkg = :pkg")
    fun deleteByPkg(pkg: String)
}
