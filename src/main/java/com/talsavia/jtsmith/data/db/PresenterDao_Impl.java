/*
 * Implements PresenterDao over a RoomDatabase with hand-written SQL. Every write wraps its
 * statement in beginTransaction, setTransactionSuccessful and endTransaction, so a throw before
 * the success mark rolls the change back. Update and delete each reuse one SharedSQLiteStatement,
 * acquired per call and released afterwards. Each read acquires a RoomSQLiteQuery, binds its
 * arguments, maps cursor rows into PresenterEntity objects by column index, and then closes the
 * cursor and releases the query in a finally block. Booleans are stored as the integers 1 or 0 and
 * read back as true for any nonzero value.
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
public final class PresenterDao_Impl implements PresenterDao {
  // The database that every statement here compiles against and runs its transactions on.
  private final RoomDatabase __db;

  // Backs insertPresenters. INSERT OR IGNORE skips any row whose key already exists.
  private final EntityInsertionAdapter<PresenterEntity> __insertionAdapterOfPresenterEntity;

  // Backs insertPresenter. INSERT OR REPLACE deletes a conflicting row and writes the new one in
  // its place.
  private final EntityInsertionAdapter<PresenterEntity> __insertionAdapterOfPresenterEntityReplace;

  // Built once per DAO and reused across updateFavPresenter calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavPresenter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPresenters;

  // Builds both insertion adapters and both shared statements once, so each DAO method only has to
  // acquire an existing one.
  public PresenterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresenterEntity = new EntityInsertionAdapter<PresenterEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `presenters` (`speakerId`,`isFavourite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresenterEntity value) {
        // Binds NULL when the id is null instead of passing null to bindString.
        if (value.getSpeakerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSpeakerId());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isFav() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__insertionAdapterOfPresenterEntityReplace = new EntityInsertionAdapter<PresenterEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `presenters` (`speakerId`,`isFavourite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresenterEntity value) {
        if (value.getSpeakerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSpeakerId());
        }
        final int _tmp;
        _tmp = value.isFav() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfUpdateFavPresenter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite numbers named parameters in their order of appearance, so :isFav is bound at
        // index 1 and :PresenterId at index 2.
        final String _query = "UPDATE Presenters SET isFavourite=:isFav WHERE speakerId=:PresenterId";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPresenters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Presenters";
        return _query;
      }
    };
  }

  @Override
  public void insertPresenters(final List<PresenterEntity> PresenterEntities) {
    // A Room check that this blocking call is not being made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction. Either every non-conflicting row is written or, if an
      // exception is thrown, none are.
      __insertionAdapterOfPresenterEntity.insert(PresenterEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPresenter(final PresenterEntity PresenterEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresenterEntityReplace.insert(PresenterEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFavPresenter(final boolean isFav, final int PresenterId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavPresenter.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFav ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, PresenterId);
    __db.beginTransaction();
    try {
      // Affects zero rows, without raising an error, when no presenter has that id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, whether it succeeded or failed, so the shared
      // statement is free for the next call.
      __preparedStmtOfUpdateFavPresenter.release(_stmt);
    }
  }

  @Override
  public void deleteAllPresenters() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPresenters.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPresenters.release(_stmt);
    }
  }

  @Override
  public List<PresenterEntity> getAllPresenters() {
    final String _sql = "SELECT * FROM presenters";
    // This query takes zero bind arguments. The pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop, and the lookup throws if the
      // result lacks either column.
      final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<PresenterEntity> _result = new ArrayList<PresenterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PresenterEntity _item;
        final String _tmpSpeakerId;
        if (_cursor.isNull(_cursorIndexOfSpeakerId)) {
          _tmpSpeakerId = null;
        } else {
          _tmpSpeakerId = _cursor.getString(_cursorIndexOfSpeakerId);
        }
        final boolean _tmpIsFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFav);
        // Any nonzero integer reads back as true.
        _tmpIsFav = _tmp != 0;
        _item = new PresenterEntity(_tmpSpeakerId,_tmpIsFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PresenterEntity getPresenter(final int PresenterId) {
    final String _sql = "SELECT * FROM presenters WHERE speakerId=:PresenterId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, PresenterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      final PresenterEntity _result;
      // Only the first row is mapped. When no row matches, the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        final String _tmpSpeakerId;
        if (_cursor.isNull(_cursorIndexOfSpeakerId)) {
          _tmpSpeakerId = null;
        } else {
          _tmpSpeakerId = _cursor.getString(_cursorIndexOfSpeakerId);
        }
        final boolean _tmpIsFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFav);
        _tmpIsFav = _tmp != 0;
        _result = new PresenterEntity(_tmpSpeakerId,_tmpIsFav);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PresenterEntity> getFavPresenter(final boolean isFav) {
    final String _sql = "SELECT * FROM presenters WHERE isFavourite=:isFav";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFav ? 1 : 0;
    // The flag is bound as 1 or 0 to match how inserts store it, so passing false returns the rows
    // stored as 0.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
      final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      final List<PresenterEntity> _result = new ArrayList<PresenterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PresenterEntity _item;
        final String _tmpSpeakerId;
        if (_cursor.isNull(_cursorIndexOfSpeakerId)) {
          _tmpSpeakerId = null;
        } else {
          _tmpSpeakerId = _cursor.getString(_cursorIndexOfSpeakerId);
        }
        final boolean _tmpIsFav;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFav);
        _tmpIsFav = _tmp_1 != 0;
        _item = new PresenterEntity(_tmpSpeakerId,_tmpIsFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
