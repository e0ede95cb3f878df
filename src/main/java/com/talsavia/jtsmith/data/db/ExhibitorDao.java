/*
 * Declares the Room operations on the exhibitors table: a bulk insert that skips rows whose key
 * already exists, a single insert that replaces them, an update of one exhibitor's favourite flag,
 * a delete of all rows, and three reads, of which getExhibitor returns one row or null.
 */
package com.talsavia.jtsmith.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ExhibitorDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertExhibitors(List<ExhibitorEntity> entities);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertExhibitor(ExhibitorEntity entity);


    @Query("UPDATE exhibitors SET isFavourite=:isFav WHERE ExhibitorId=:ExhibitorId")
    void updateFavExhibitor(boolean isFav, int ExhibitorId);

    @Query("DELETE FROM exhibitors")
    void deleteAllExhibitors();

    @Query("SELECT * FROM exhibitors")
    List<ExhibitorEntity> getAllExhibitors();

    @Query("SELECT * FROM exhibitors WHERE ExhibitorId=:ExhibitorId")
    ExhibitorEntity getExhibitor(int ExhibitorId);

    @Query("SELECT * FROM exhibitors WHERE isFavourite=:isFav")
    List<ExhibitorEntity> getFavExhibitor(boolean isFav);

}
