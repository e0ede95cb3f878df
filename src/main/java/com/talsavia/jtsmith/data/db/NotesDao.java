package com.talsavia.jtsmith.data.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotesDao {

    /**
     * REPLACE overwrites a note whose primary key already exists. Returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertNote(NotesEntity notesEntity);

    @Delete
    void deleteNote(NotesEntity notesEntity);

    @Query("Select * from notes")
    List<NotesEntity> getAllNotes();

    /**
     * There is no conflict strategy here, so a duplicate key in the list makes the insert fail.
     */
    @Insert
    void insertNotes(List<NotesEntity> notesEntities);

    @Query("DELETE FROM notes")
    void deleteAllNotes();

}
