/*
 * Backs the Room database for favourites at schema version 1, with the single table
 * favoritesentity. Room calls createOpenHelper once when the database is built. The returned
 * helper creates the table on a new file, checks the identity hash and schema on later opens, and
 * hands the live connection to the invalidation tracker. favoritesDao hands out one shared
 * FavoritesDao_Impl, and clearAllTables deletes every row.
 */
package com.zaltanor.easyfind.data.datasource.db.favorites;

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
public final class FavoritesDataBase_Impl extends FavoritesDataBase {
  // Volatile for the lock-free first check in favoritesDao.
  private volatile FavoritesDao _favoritesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here; a file stored at another version sends Room through its migration path
    // before validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so a removed
        // favourite's id is never given to a later one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favoritesentity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must match the one passed to RoomOpenHelper below, or the next
        // open treats the file as a different schema and fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1bfbb6782f2c6bf8994bb8fc47e3a35e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the only table, then hands the same connection to each registered callback as a
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `favoritesentity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks hear about creation only after createAllTables has run, in the
        // order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is kept before the tracker is initialized so the tracker can use it;
        // callbacks come last.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Two columns are expected: id as primary-key position 1 and pkg as NOT NULL text, and
        // neither has a default.
        final HashMap<String, TableInfo.Column> _columnsFavoritesentity = new HashMap<String, TableInfo.Column>(2);
        _columnsFavoritesentity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritesentity.put("pkg", new TableInfo.Column("pkg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritesentity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritesentity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritesentity = new TableInfo("favoritesentity", _columnsFavoritesentity, _foreignKeysFavoritesentity, _indicesFavoritesentity);
        final TableInfo _existingFavoritesentity = TableInfo.read(_db, "favoritesentity");
        // Any difference, such as pkg being found nullable, fails validation, and Room reports
        // what it expected against what it found.
        if (! _infoFavoritesentity.equals(_existingFavoritesentity)) {
          return new RoomOpenHelper.ValidationResult(false, "favoritesentity(com.zaltanor.easyfind.domain.vo.Favorite).\n"
                  + " Expected:\n" + _infoFavoritesentity + "\n"
                  + " Found:\n" + _existingFavoritesentity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1bfbb6782f2c6bf8994bb8fc47e3a35e", "05483acd253eb83746103f18cb2d9696");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation is used; this method
    // only supplies the name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only favoritesentity is tracked, so observers of this database see changes to that table
    // alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favoritesentity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs in a transaction and commits only if it succeeds; the checkpoint and
      // VACUUM below run either way.
      _db.execSQL("DELETE FROM `favoritesentity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while a caller's transaction is still open, because SQLite rejects it
      // inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Records that FavoritesDao needs no converters, so Room has nothing extra to require from the
    // builder.
    _typeConvertersMap.put(FavoritesDao.class, FavoritesDao_Impl.getRequiredConverters());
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
    return Arrays.asList();
  }

  @Override
  public FavoritesDao favoritesDao() {
    // The lock is taken only on first use; the inner null check stops two threads from both
    // creating a DAO.
    if (_favoritesDao != null) {
      return _favoritesDao;
    } else {
      synchronized(this) {
        if(_favoritesDao == null) {
          _favoritesDao = new FavoritesDao_Impl(this);
        }
        return _favoritesDao;
      }
    }
  }
}
