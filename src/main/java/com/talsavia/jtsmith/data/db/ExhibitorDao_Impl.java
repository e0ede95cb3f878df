/*
 * Implements ExhibitorDao over a RoomDatabase with four reusable objects built in the constructor:
 * two insertion adapters that differ only in IGNORE versus REPLACE on conflict, and shared UPDATE
 * and DELETE statements. Each write runs in its own transaction that commits only if the statement
 * completes, and each read builds ExhibitorEntity objects from a cursor that is closed in finally.
 * The exhibitor id is a string in the entity and is bound as text on insert but as an integer in
 * the update and in the single lookup, and the favourite flag is stored as 1 or 0.
 */
package com.talsavia.jtsmith.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExhibitorDao_Impl implements ExhibitorDao {
  private final RoomDatabase __db;

  // Used by insertExhibitors; a row whose key already exists is left as it is and the new one is
  // dropped.
  private final EntityInsertionAdapter<ExhibitorEntity> __insertionAdapterOfExhibitorEntity;

  // Used by insertExhibitor; a row with the same key is replaced by the new one.
  private final EntityInsertionAdapter<ExhibitorEntity> __insertionAdapterOfExhibitorEntity_1;

  // Both shared statements are compiled once and reused; each acquire() must be paired with
  // release() in finally so the next call can reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavExhibitor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExhibitors;

  public ExhibitorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExhibitorEntity = new EntityInsertionAdapter<ExhibitorEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `exhibitors` (`exhibitorId`,`isFavourite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExhibitorEntity value) {
        // A null id is bound as SQL NULL instead of being passed to bindString, so it reaches the
        // table as NULL.
        if (value.getExhibitorId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExhibitorId());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = value.isFav() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__insertionAdapterOfExhibitorEntity_1 = new EntityInsertionAdapter<ExhibitorEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `exhibitors` (`exhibitorId`,`isFavourite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExhibitorEntity value) {
        if (value.getExhibitorId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExhibitorId());
        }
        final int _tmp;
        _tmp = value.isFav() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfUpdateFavExhibitor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters are bound by position in this text: isFav as 1 and ExhibitorId as 2.
        final String _query = "UPDATE exhibitors SET isFavourite=:isFav WHERE ExhibitorId=:ExhibitorId";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllExhibitors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM exhibitors";
        return _query;
      }
    };
  }

  @Override
  public void insertExhibitors(final List<ExhibitorEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The whole list goes in one transaction, so a failure part-way through leaves none of its
    // rows written.
    try {
      __insertionAdapterOfExhibitorEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertExhibitor(final ExhibitorEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExhibitorEntity_1.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavExhibitor(final boolean isFav, final int ExhibitorId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavExhibitor.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFav ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ExhibitorId);
    __db.beginTransaction();
    try {
      // The affected row count returned here is discarded, so callers cannot tell whether any row
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavExhibitor.release(_stmt);
    }
  }

  @Override
  public void deleteAllExhibitors() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExhibitors.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExhibitors.release(_stmt);
    }
  }

  @Override
  public List<ExhibitorEntity> getAllExhibitors() {
    final String _sql = "SELECT * FROM exhibitors";
    // Zero bind arguments, because this query has no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfExhibitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "exhibitorId");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      // The list is sized to the row count first, so an empty table gives an empty list rather
      // than null.
      final List<ExhibitorEntity> _result = new ArrayList<ExhibitorEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExhibitorEntity _item;
        final String _tmpExhibitorId;
        _tmpExhibitorId = _cursor.getString(_cursorIndexOfExhibitorId);
        final boolean _tmpFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        // Any nonzero stored value reads as true.
        _tmpFav = _tmp != 0;
        _item = new ExhibitorEntity(_tmpExhibitorId,_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ExhibitorEntity getExhibitor(final int ExhibitorId) {
    final String _sql = "SELECT * FROM exhibitors WHERE ExhibitorId=:ExhibitorId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ExhibitorId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfExhibitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "exhibitorId");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      final ExhibitorEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpExhibitorId;
        _tmpExhibitorId = _cursor.getString(_cursorIndexOfExhibitorId);
        final boolean _tmpFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        _tmpFav = _tmp != 0;
        _result = new ExhibitorEntity(_tmpExhibitorId,_tmpFav);
      } else {
        // No row matched the id, so the caller gets null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Passing false returns the exhibitors not marked as favourite, not all exhibitors.
  @Override
  public List<ExhibitorEntity> getFavExhibitor(final boolean isFav) {
    final String _sql = "SELECT * FROM exhibitors WHERE isFavourite=:isFav";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFav ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfExhibitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "exhibitorId");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      final List<ExhibitorEntity> _result = new ArrayList<ExhibitorEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExhibitorEntity _item;
        final String _tmpExhibitorId;
        _tmpExhibitorId = _cursor.getString(_cursorIndexOfExhibitorId);
        final boolean _tmpFav;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFav);
        // Same conversion as in getAllExhibitors: nonzero means favourite.
        _tmpFav = _tmp_1 != 0;
        _item = new ExhibitorEntity(_tmpExhibitorId,_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
