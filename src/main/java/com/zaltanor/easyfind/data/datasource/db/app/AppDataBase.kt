/*
 * Room database holding the App table at schema version 2, exposed as a single lazily built
 * process-wide instance through getInstance; opening an existing version 1 file runs the migration
 * that adds three columns.
 */
package com.zaltanor.easyfind.data.datasource.db.app

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zaltanor.easyfind.domain.vo.App

@Database(
    entities = [App::class],
    version = 2,
    exportSchema = false
)
abstract class AppDataBase : RoomDatabase() {

    abstract fun appDao(): AppDao

    companion object {
        private const val APP_DATA_BASE_NAME = "AppData.db"

        @Volatile
        private var instance: AppDataBase? = null

        fun getInstance(context: Context): AppDataBase {
            // Double-checked locking: the volatile field is read first without a lock, and only
            // when it is null is it read again under the lock, so concurrent first callers build
            // at most one database.
            return instance ?: synchronized(this) {
                instance ?: buildDataBase(context).apply { instance = this }
            }
        }

        private fun buildDataBase(context: Context): AppDataBase {
            return Room.databaseBuilder(context, AppDataBase::class.java, APP_DATA_BASE_NAME)
                .addMigrations(MIGRATION_1_2)
                .build()
        }

        /**
         * Adds lastUpdateTime, saved and savedTime as non-null integer columns defaulting to 0, so
         * rows stored under version 1 get values that fit the version 2 schema.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE App ADD COLUMN lastUpdateTime INTEGER DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE App ADD COLUMN saved INTEGER DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE App ADD COLUMN savedTime INTEGER DEFAULT 0 NOT NULL")
            }
        }
    }
}
