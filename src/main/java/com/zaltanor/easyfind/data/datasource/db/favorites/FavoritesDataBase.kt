/*
 * Keeps one Room database per process, stored in FavoritesData.db, with Favorite as its only
 * entity at schema version 1; callers get it through getInstance and then read or write through
 * favoritesDao.
 */
package com.zaltanor.easyfind.data.datasource.db.favorites

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zaltanor.easyfind.domain.vo.Favorite

/**
 * The app [RoomDatabase] used to save favorites data
 */
@Database(entities = [Favorite::class], version = 1, exportSchema = false)
abstract class FavoritesDataBase: RoomDatabase() {

    abstract fun favoritesDao(): FavoritesDao

    companion object {

        private const val FAVORITES_DATA_BASE_NAME = "FavoritesData.db"

        /**
         * Volatile so a thread that reads this outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: FavoritesDataBase? = null

        /**
         * Checks once without the lock, then again inside it, so concurrent first calls build only
         * one database.
         */
        fun getInstance(context: Context): FavoritesDataBase {
            return instance ?: synchronized(this) {
                instance ?: buildDataBase(context).also { instance = it }
            }
        }

        private fun buildDataBase(context: Context): FavoritesDataBase {
            return Room.databaseBuilder(
                context,
                FavoritesDataBase::class.java,
                FAVORITES_DATA_BASE_NAME
            ).build()
        }
    }
}
