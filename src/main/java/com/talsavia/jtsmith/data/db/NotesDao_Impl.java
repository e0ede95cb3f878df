/*
 * Stores and reads notes in the notes table, and runs each write inside its own transaction on the
 * shared RoomDatabase. The two insert statements differ only in how they handle a conflict. There
 * is one delete by id and one delete of all rows, and getAllNotes maps every row back to a
 * NotesEntity. Every method blocks the calling thread until SQLite is done.
 */
package com.talsavia.jtsmith.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NotesDao on Room's helpers. The id is generated: nullif(?, 0) turns the 0 of a new
 * note into NULL, so SQLite assigns the next id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesDao_Impl implements NotesDao {
  // Owns transactions and connections; every statement below runs through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotesEntity> __insertionAdapterOfNotesEntity;

  private final EntityInsertionAdapter<NotesEntity> __insertionAdapterOfNotesEntity_1;

  private final EntityDeletionOrUpdateAdapter<NotesEntity> __deletionAdapterOfNotesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotes;

  public NotesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insertNote: a row with the same id is deleted, then the new one inserted.
    this.__insertionAdapterOfNotesEntity = new EntityInsertionAdapter<NotesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notes` (`id`,`note`,`date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotesEntity value) {
        // Any id other than 0 is stored as given, so a note that is read back and saved again
        // through insertNote replaces its own row.
        stmt.bindLong(1, value.getId());
        if (value.getNote() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNote());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
      }
    };
    // Used by insertNotes: no conflict strategy, so an existing id aborts the insert.
    this.__insertionAdapterOfNotesEntity_1 = new EntityInsertionAdapter<NotesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `notes` (`id`,`note`,`date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotesEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getNote() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNote());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
      }
    };
    // @Delete matches on the primary key only.
    this.__deletionAdapterOfNotesEntity = new EntityDeletionOrUpdateAdapter<NotesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotesEntity value) {
        // Only the id is bound, so the note and date of the passed entity play no part in which
        // row goes.
        stmt.bindLong(1, value.getId());
      }
    };
    // A statement with no parameters, borrowed from the pool in deleteAllNotes and given back
    // after use.
    this.__preparedStmtOfDeleteAllNotes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notes";
        return _query;
      }
    };
  }

  @Override
  public long insertNote(final NotesEntity notesEntity) {
    // Throws when the current thread is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row. For a new note with id 0, when the largest id ever
      // used is 7, that is 8, because AUTOINCREMENT never reuses an id.
      long _result = __insertionAdapterOfNotesEntity.insertAndReturnId(notesEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws; if setTransactionSuccessful was not reached, the
      // transaction rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertNotes(final List<NotesEntity> notesEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction: a failure partway stores none of them.
      __insertionAdapterOfNotesEntity_1.insert(notesEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNote(final NotesEntity notesEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a note whose id is not stored matches no row and is not reported.
      __deletionAdapterOfNotesEntity.handle(notesEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllNotes() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // to its pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotes.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNotes.release(_stmt);
    }
  }

  @Override
  public List<NotesEntity> getAllNotes() {
    // There is no ORDER BY, so rows come back in whatever order SQLite reads them.
    final String _sql = "Select * from notes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<NotesEntity> _result = new ArrayList<NotesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotesEntity _item;
        _item = new NotesEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNote;
        // A NULL note or date comes back as null from getString.
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query frees both even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
