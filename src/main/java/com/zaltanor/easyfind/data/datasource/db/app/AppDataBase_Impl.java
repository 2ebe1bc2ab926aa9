/*
 * Backs the Room database that holds the App table at schema version 2. createOpenHelper wraps a
 * delegate in a RoomOpenHelper, which checks the stored identity hash on open. It creates tables
 * on a new file, runs migrations on an older one and then validates the schema, after which onOpen
 * records the connection and starts the invalidation tracker. The DAO is created on first use and
 * shared, and clearAllTables empties the table and compacts the file.
 */
package com.zaltanor.easyfind.data.datasource.db.app;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Volatile so that the unlocked read in appDao sees a fully built DAO published by another
  // thread.
  private volatile AppDao _appDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; RoomOpenHelper compares it with the file's version to decide
    // whether to create, migrate or open as is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The three columns added in version 2 carry DEFAULT 0, as MIGRATION_1_2 adds them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `App` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg` TEXT NOT NULL, `name` TEXT NOT NULL, `genreDisplayName` TEXT NOT NULL, `genre` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL DEFAULT 0, `lastSearchTime` INTEGER NOT NULL, `networkError` INTEGER NOT NULL, `saved` INTEGER NOT NULL DEFAULT 0, `savedTime` INTEGER NOT NULL DEFAULT 0)");
        // room_master_table keeps one row, id 42, holding the identity hash; INSERT OR REPLACE
        // keeps it to that single row even if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fae757cb730140698047d38b5e01d31')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when Room falls back to a destructive migration; the table is dropped before
        // callbacks hear of it, and createAllTables then rebuilds it.
        _db.execSQL("DROP TABLE IF EXISTS `App`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker set up before user callbacks run, so a callback
        // that queries already gets change notifications.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before the migration steps and removes any FTS sync triggers from the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after a migration: the table must then equal the entity in names, type affinity,
      // NOT NULL, primary key position and (where the entity declares one) default value.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, affinity, NOT NULL, position in the primary key and default
        // value. id is position 1 and every other column 0, and only the three version-2 columns
        // expect the default "0".
        final HashMap<String, TableInfo.Column> _columnsApp = new HashMap<String, TableInfo.Column>(11);
        _columnsApp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("pkg", new TableInfo.Column("pkg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("genreDisplayName", new TableInfo.Column("genreDisplayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("genre", new TableInfo.Column("genre", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("installTime", new TableInfo.Column("installTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("lastSearchTime", new TableInfo.Column("lastSearchTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("networkError", new TableInfo.Column("networkError", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("saved", new TableInfo.Column("saved", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsApp.put("savedTime", new TableInfo.Column("savedTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApp = new TableInfo("App", _columnsApp, _foreignKeysApp, _indicesApp);
        final TableInfo _existingApp = TableInfo.read(_db, "App");
        // TableInfo.read gets the live schema from the file; a false result makes Room refuse to
        // open the database, and the message shows both descriptions.
        if (! _infoApp.equals(_existingApp)) {
          return new RoomOpenHelper.ValidationResult(false, "App(com.zaltanor.easyfind.domain.vo.App).\n"
                  + " Expected:\n" + _infoApp + "\n"
                  + " Found:\n" + _existingApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6fae757cb730140698047d38b5e01d31", "b5828dc5b6584ed81dcbf1cf18843172");
    // A null configuration name gives an in-memory database; otherwise the name is the file that
    // the factory's helper opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only App is watched, with no FTS shadow tables or views, so queries observing this database
    // are told of changes to that one table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "App");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `App`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run even if the delete failed. A full WAL checkpoint writes logged pages back into
      // the file, and VACUUM then shrinks it, but only outside any enclosing transaction, since
      // SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes it needs, so Room can check that each one was supplied
    // when the database was built.
    _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so any step between versions must come from migrations in the
    // configuration or from a destructive fallback.
    return Arrays.asList();
  }

  @Override
  public AppDao appDao() {
    // Double-checked lazy creation: the common path is a lock-free read, and the lock on the
    // database instance ensures only one AppDao_Impl is ever made.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }
}
