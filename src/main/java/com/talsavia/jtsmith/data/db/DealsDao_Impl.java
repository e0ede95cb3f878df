/*
 * Implements DealsDao on top of a RoomDatabase. The constructor builds one insertion adapter whose
 * INSERT OR REPLACE statement binds the deal id and the favourite flag, and insertDeal runs it
 * inside a transaction. getFavDeals binds the flag as 1 or 0, reads each matching row by column
 * name and builds a new DealsEntity for each row.
 */
package com.talsavia.jtsmith.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DealsDao_Impl implements DealsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DealsEntity> __insertionAdapterOfDealsEntity;

  public DealsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDealsEntity = new EntityInsertionAdapter<DealsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `deals` (`dealId`,`isFavourite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DealsEntity value) {
        // Values are bound by their 1-based position in the INSERT text: dealId first, isFavourite
        // second.
        stmt.bindLong(1, value.getDealID());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = value.isFav() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public void insertDeal(final DealsEntity dealsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
    // the write back.
    try {
      __insertionAdapterOfDealsEntity.insert(dealsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DealsEntity> getFavDeals(final boolean isFav) {
    final String _sql = "SELECT * FROM deals WHERE isFavourite=:isFav";
    // The second argument is the number of bind parameters; release() in finally returns the query
    // object after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFav ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name, so their order in the table does not matter, and a missing
      // column throws.
      final int _cursorIndexOfDealID = CursorUtil.getColumnIndexOrThrow(_cursor, "dealId");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
      final List<DealsEntity> _result = new ArrayList<DealsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DealsEntity _item;
        final int _tmpDealID;
        _tmpDealID = _cursor.getInt(_cursorIndexOfDealID);
        final boolean _tmpFav;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFav);
        // Any nonzero stored value reads back as true.
        _tmpFav = _tmp_1 != 0;
        _item = new DealsEntity(_tmpDealID,_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
