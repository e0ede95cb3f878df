/*
 * Stores and reads schedule rows in the `schedules` table, each an event id string with an
 * isFavourite flag, as the Room implementation of ScheduleDao. Each write runs inside a
 * transaction on the RoomDatabase held in __db, and endTransaction in a finally block commits only
 * if setTransactionSuccessful was reached, otherwise it rolls back. Reads borrow a pooled
 * RoomSQLiteQuery, map each cursor row into a new ScheduleEntity, and close the cursor and release
 * the query in finally. The two insertion adapters differ only in conflict policy: the batch
 * insert keeps existing rows, while the single insert overwrites them.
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
public final class ScheduleDao_Impl implements ScheduleDao {
    private final RoomDatabase __db;
    // Batch adapter using INSERT OR IGNORE, so re-inserting an event id already stored leaves the
    // existing row, including its favourite flag, unchanged.
    private final EntityInsertionAdapter<ScheduleEntity> __insertionAdapterOfScheduleEntity;
    // Single-row adapter using INSERT OR REPLACE, so an entity whose eventId already exists
    // overwrites the stored isFavourite value.
    private final EntityInsertionAdapter<ScheduleEntity> __insertionAdapterOfScheduleEntity_1;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFavSchedule;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSchedules;

    public ScheduleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfScheduleEntity = new EntityInsertionAdapter<ScheduleEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `schedules` (`eventId`,`isFavourite`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
                // Bind index 1 follows the column order in createQuery, where eventId comes first;
                // a null id is bound as SQL NULL instead of calling bindString.
                if (value.getEventID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getEventID());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0; the read methods
                // turn any non-zero value back into true.
                stmt.bindLong(2, value.isFav() ? 1L : 0L);
            }
        };
        this.__insertionAdapterOfScheduleEntity_1 = new EntityInsertionAdapter<ScheduleEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `schedules` (`eventId`,`isFavourite`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ScheduleEntity value) {
                if (value.getEventID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getEventID());
                }
                stmt.bindLong(2, value.isFav() ? 1L : 0L);
            }
        };
        this.__preparedStmtOfUpdateFavSchedule = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The named parameters are bound by position, with :isFav at index 1 and :eventID
                // at index 2, in updateFavSchedule.
                final String query = "UPDATE schedules SET isFavourite=:isFav WHERE eventID=:eventID";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAllSchedules = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM schedules";
                return query;
            }
        };
    }

    @Override
    public void insertSchedules(final List<ScheduleEntity> schedules) {
        // Room throws here if the call is made inside a coroutine-based transaction, where this
        // blocking call would not share that transaction's connection.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in under one transaction, so an exception on any row rolls back
            // every row of this call.
            __insertionAdapterOfScheduleEntity.insert(schedules);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertSchedule(final ScheduleEntity scheduleEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Replaces an existing row with the same eventId, so a caller can use this call to
            // overwrite a stored favourite flag.
            __insertionAdapterOfScheduleEntity_1.insert(scheduleEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateFavSchedule(final boolean isFav, final int eventID) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled UPDATE statement; it must be released in the finally block
        // below so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavSchedule.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isFav ? 1L : 0L);
        _argIndex = 2;
        // The int event id is bound as a long, matching the :eventID placeholder at position 2.
        _stmt.bindLong(_argIndex, eventID);
        __db.beginTransaction();
        try {
            // Matching zero rows is not an error; the transaction still commits and nothing
            // changes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after the transaction has ended, so the statement is not handed to
            // another caller while it is still in use.
            __preparedStmtOfUpdateFavSchedule.release(_stmt);
        }
    }

    @Override
    public void deleteAllSchedules() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSchedules.acquire();
        __db.beginTransaction();
        try {
            // Removes every row of the table in one statement; an empty table just affects zero
            // rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllSchedules.release(_stmt);
        }
    }

    @Override
    public List<ScheduleEntity> getAllSchedules() {
        final String _sql = "SELECT * FROM schedules";
        // Borrows a pooled query object with no arguments; the release in finally returns it to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are looked up by name once before the loop; a missing column throws
            // at once instead of returning wrong values.
            final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ScheduleEntity _item;
                final String _tmpEventID;
                _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
                final boolean _tmpIsFav;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFav);
                _tmpIsFav = _tmp != 0;
                _item = new ScheduleEntity(_tmpEventID,_tmpIsFav);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so neither the cursor nor the pooled query is leaked.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ScheduleEntity getSchedule(final int eventID) {
        final String _sql = "SELECT * FROM schedules WHERE eventID=:eventID";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id fills the single :eventID placeholder; eventId is the primary key, so at most
        // one row can match.
        _statement.bindLong(_argIndex, eventID);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
            final ScheduleEntity _result;
            // Only the first row is read; when nothing matches the method returns null, so callers
            // must check for it.
            if (_cursor.moveToFirst()) {
                final String _tmpEventID;
                _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
                final boolean _tmpIsFav;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFav);
                _tmpIsFav = _tmp != 0;
                _result = new ScheduleEntity(_tmpEventID,_tmpIsFav);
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
    public List<ScheduleEntity> getFavSchedule(final boolean isFav) {
        final String _sql = "SELECT * FROM schedules WHERE isFavourite=:isFav";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // true is bound as 1 and false as 0, matching how the adapters store the flag, so true
        // returns the favourite rows and false the rest.
        _statement.bindLong(_argIndex, isFav ? 1L : 0L);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfIsFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
            final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ScheduleEntity _item;
                final String _tmpEventID;
                _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
                final boolean _tmpIsFav;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFav);
                _tmpIsFav = _tmp != 0;
                _item = new ScheduleEntity(_tmpEventID,_tmpIsFav);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
