/*
 * Stores and reads App rows in the app table through a Room database handle. The constructor
 * prepares four statements once: insert-or-replace, delete by id, update by id and delete by
 * package. The write methods run these inside a transaction that commits only if
 * setTransactionSuccessful is reached. The two reads map each cursor row column by column into an
 * App, turning NULL text columns into null and the integer flags into booleans. Every method first
 * asserts it is not inside a suspending transaction, and the methods that acquire a statement or
 * cursor release it in a finally block.
 */
package com.zaltanor.easyfind.data.datasource.db.app;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaltanor.easyfind.domain.vo.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDao_Impl implements AppDao {
  // Every adapter and statement below is bound to this handle, and all transactions begin and end
  // on it.
  private final RoomDatabase __db;

  // Writes whole Apps; a row that conflicts with an inserted one is replaced rather than making
  // the insert fail.
  private final EntityInsertionAdapter<App> __insertionAdapterOfApp;

  // Matches rows by id only; the other fields of the passed App are ignored.
  private final EntityDeletionOrUpdateAdapter<App> __deletionAdapterOfApp;

  // Rewrites every column of the row whose id matches, aborting the statement on a constraint
  // conflict.
  private final EntityDeletionOrUpdateAdapter<App> __updateAdapterOfApp;

  // Reusable statement for deleting by package; each acquire must be paired with a release so the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPkg;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApp = new EntityInsertionAdapter<App>(__db) {
      @Override
      public String createQuery() {
        // The id goes through nullif(?, 0), so an App with id 0 is written with a NULL id, while
        // any other id, say 7, is written as given and replaces a row that conflicts with it.
        return "INSERT OR REPLACE INTO `App` (`id`,`pkg`,`name`,`genreDisplayName`,`genre`,`installTime`,`lastUpdateTime`,`lastSearchTime`,`networkError`,`saved`,`savedTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        // Placeholders are numbered from 1 and follow the column order in the INSERT text above;
        // reordering either side shifts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Null text is bound as SQL NULL here, so bindString is only ever called with non-null
        // text.
        if (value.getPkg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPkg());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getGenreDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGenreDisplayName());
        }
        // Genre and the three time fields are bound directly with no null check.
        stmt.bindLong(5, value.getGenre());
        stmt.bindLong(6, value.getInstallTime());
        stmt.bindLong(7, value.getLastUpdateTime());
        stmt.bindLong(8, value.getLastSearchTime());
        // Booleans are stored as 1 or 0; the reads in getAll and loadAppById treat any nonzero
        // value as true.
        final int _tmp = value.getNetworkError() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1 = value.getSaved() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // savedTime fills the eleventh and last placeholder, matching the eleven listed columns.
        stmt.bindLong(11, value.getSavedTime());
      }
    };
    this.__deletionAdapterOfApp = new EntityDeletionOrUpdateAdapter<App>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `App` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        // Only the key is bound, so the delete matches on id alone.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfApp = new EntityDeletionOrUpdateAdapter<App>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 12 in the WHERE clause repeats the id, so the row is found by the App's id
        // and its id column is rewritten to that same value.
        return "UPDATE OR ABORT `App` SET `id` = ?,`pkg` = ?,`name` = ?,`genreDisplayName` = ?,`genre` = ?,`installTime` = ?,`lastUpdateTime` = ?,`lastSearchTime` = ?,`networkError` = ?,`saved` = ?,`savedTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, App value) {
        stmt.bindLong(1, value.getId());
        if (value.getPkg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPkg());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getGenreDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGenreDisplayName());
        }
        stmt.bindLong(5, value.getGenre());
        stmt.bindLong(6, value.getInstallTime());
        stmt.bindLong(7, value.getLastUpdateTime());
        stmt.bindLong(8, value.getLastSearchTime());
        final int _tmp = value.getNetworkError() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1 = value.getSaved() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getSavedTime());
        // Binds the WHERE id; an App whose id has no row updates nothing.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByPkg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table name is in lower case here and in the reads; SQLite matches table names
        // without regard to case, so this targets the same App table.
        final String _query = "DELETE FROM app WHERE pkg = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<App> appList) {
    // Throws if called while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row throws, endTransaction runs without
      // the success mark and none of the list is kept; an empty list commits nothing.
      __insertionAdapterOfApp.insert(appList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<App> app) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each App is deleted by its id in the same transaction; an App with no matching row changes
      // nothing.
      __deletionAdapterOfApp.handleMultiple(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<App> appList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each App's row is rewritten by id; if UPDATE OR ABORT hits a conflict, the exception
      // propagates before the success mark is set, so the whole batch is rolled back.
      __updateAdapterOfApp.handleMultiple(appList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPkg(final String pkg) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the finally block after the
    // transaction ends, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPkg.acquire();
    int _argIndex = 1;
    // A null package is bound as NULL; since pkg = NULL is never true in SQL, such a call deletes
    // no rows.
    if (pkg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pkg);
    }
    __db.beginTransaction();
    try {
      // Removes every row with that package, not just the first one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPkg.release(_stmt);
    }
  }

  @Override
  public List<App> getAll() {
    final String _sql = "SELECT * FROM app";
    // The query has zero bind arguments; the pooled query object is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without a transaction and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGenreDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "genreDisplayName");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "installTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfLastSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSearchTime");
      final int _cursorIndexOfNetworkError = CursorUtil.getColumnIndexOrThrow(_cursor, "networkError");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTime");
      // The capacity comes from the row count; an empty table gives an empty list, never null.
      final List<App> _result = new ArrayList<App>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final App _item;
        final int _tmpId;
        // Each row becomes a new App built in constructor order: id, pkg, name, genreDisplayName,
        // genre, then the three times, the two flags and savedTime.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPkg;
        // isNull is checked first so that a NULL column becomes null in the App.
        if (_cursor.isNull(_cursorIndexOfPkg)) {
          _tmpPkg = null;
        } else {
          _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGenreDisplayName;
        if (_cursor.isNull(_cursorIndexOfGenreDisplayName)) {
          _tmpGenreDisplayName = null;
        } else {
          _tmpGenreDisplayName = _cursor.getString(_cursorIndexOfGenreDisplayName);
        }
        final int _tmpGenre;
        _tmpGenre = _cursor.getInt(_cursorIndexOfGenre);
        final long _tmpInstallTime;
        _tmpInstallTime = _cursor.getLong(_cursorIndexOfInstallTime);
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final long _tmpLastSearchTime;
        _tmpLastSearchTime = _cursor.getLong(_cursorIndexOfLastSearchTime);
        final boolean _tmpNetworkError;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNetworkError);
        _tmpNetworkError = _tmp != 0;
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        final long _tmpSavedTime;
        _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
        _item = new App(_tmpId,_tmpPkg,_tmpName,_tmpGenreDisplayName,_tmpGenre,_tmpInstallTime,_tmpLastUpdateTime,_tmpLastSearchTime,_tmpNetworkError,_tmpSaved,_tmpSavedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public App loadAppById(final int aid) {
    // LIMIT 1 caps the result at one row; an id with no row returns null, which callers must
    // handle.
    final String _sql = "SELECT * FROM app WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding.
    _statement.bindLong(_argIndex, aid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGenreDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "genreDisplayName");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "installTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfLastSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSearchTime");
      final int _cursorIndexOfNetworkError = CursorUtil.getColumnIndexOrThrow(_cursor, "networkError");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTime");
      final App _result;
      // moveToFirst is false when no row matched, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPkg;
        if (_cursor.isNull(_cursorIndexOfPkg)) {
          _tmpPkg = null;
        } else {
          _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGenreDisplayName;
        if (_cursor.isNull(_cursorIndexOfGenreDisplayName)) {
          _tmpGenreDisplayName = null;
        } else {
          _tmpGenreDisplayName = _cursor.getString(_cursorIndexOfGenreDisplayName);
        }
        final int _tmpGenre;
        _tmpGenre = _cursor.getInt(_cursorIndexOfGenre);
        final long _tmpInstallTime;
        _tmpInstallTime = _cursor.getLong(_cursorIndexOfInstallTime);
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        final long _tmpLastSearchTime;
        _tmpLastSearchTime = _cursor.getLong(_cursorIndexOfLastSearchTime);
        final boolean _tmpNetworkError;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNetworkError);
        _tmpNetworkError = _tmp != 0;
        final boolean _tmpSaved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        final long _tmpSavedTime;
        _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
        _result = new App(_tmpId,_tmpPkg,_tmpName,_tmpGenreDisplayName,_tmpGenre,_tmpInstallTime,_tmpLastUpdateTime,_tmpLastSearchTime,_tmpNetworkError,_tmpSaved,_tmpSavedTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // App needs no type converters, so this list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
