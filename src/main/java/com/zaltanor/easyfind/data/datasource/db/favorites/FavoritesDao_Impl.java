/*
 * Implements the favourites DAO over a single table of id and package rows. Each write method
 * opens a transaction on the shared database and runs the matching prepared statement once per
 * list item through an adapter. It commits only if every item succeeds. The two reads borrow a
 * pooled query, map cursor rows to Favorite by column name, and always close the cursor and return
 * the query to the pool.
 */
package com.zaltanor.easyfind.data.datasource.db.favorites;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaltanor.easyfind.domain.vo.Favorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesDao_Impl implements FavoritesDao {
  private final RoomDatabase __db;

  // The three adapters are made once in the constructor; each compiles its statement and binds a
  // Favorite's fields by 1-based position.
  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  private final EntityDeletionOrUpdateAdapter<Favorite> __deletionAdapterOfFavorite;

  private final EntityDeletionOrUpdateAdapter<Favorite> __updateAdapterOfFavorite;

  public FavoritesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row whose id already exists instead of failing: inserting
    // Favorite(3, "x") when id 3 holds "y" leaves id 3 holding "x".
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new key for it.
        return "INSERT OR REPLACE INTO `favoritesentity` (`id`,`pkg`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.getId());
        if (value.getPkg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPkg());
        }
      }
    };
    this.__deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favoritesentity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The id is bound twice, as the new value and in the WHERE clause, so an update never moves a
    // row to another id; OR ABORT makes a constraint conflict throw.
    this.__updateAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `favoritesentity` SET `id` = ?,`pkg` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.getId());
        if (value.getPkg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPkg());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(final List<Favorite> favoriteList) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any item throws, setTransactionSuccessful is skipped and endTransaction rolls back the
      // whole list, not just the failing item.
      __insertionAdapterOfFavorite.insert(favoriteList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Favorite> favoriteList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is matched by id alone; an id with no row deletes nothing and raises no error.
      __deletionAdapterOfFavorite.handleMultiple(favoriteList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<Favorite> favoriteList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavorite.handleMultiple(favoriteList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Favorite> getAll() {
    final String _sql = "SELECT * FROM favoritesentity";
    // Borrowed from Room's statement pool with no arguments; the release in the finally block
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, so the loop does not depend on column order; a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Favorite _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPkg;
        if (_cursor.isNull(_cursorIndexOfPkg)) {
          _tmpPkg = null;
        } else {
          _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        }
        _item = new Favorite(_tmpId,_tmpPkg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row matches the id.
  @Override
  public Favorite loadFavoriteById(final int aid) {
    final String _sql = "SELECT * FROM favoritesentity where id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, aid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final Favorite _result;
      // Only the first matching row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPkg;
        if (_cursor.isNull(_cursorIndexOfPkg)) {
          _tmpPkg = null;
        } else {
          _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        }
        _result = new Favorite(_tmpId,_tmpPkg);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because an int and a String need no type converter.
    return Collections.emptyList();
  }
}
