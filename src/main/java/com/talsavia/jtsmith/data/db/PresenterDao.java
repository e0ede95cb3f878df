/*
 * Room data access for the presenters table: bulk and single inserts, updates to the favourite
 * flag, and lookups by speaker id or by flag.
 */
package com.talsavia.jtsmith.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PresenterDao {

    /**
     * IGNORE leaves a row whose speakerId already exists untouched, so a bulk reload keeps the
     * favourite flags already stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertPresenters(List<PresenterEntity> presenterEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPresenter(PresenterEntity presenterEntity);

    @Query("UPDATE Presenters SET isFavourite=:isFav WHERE speakerId=:PresenterId")
    void updateFavPresenter(boolean isFav, int PresenterId);

    @Query("DELETE FROM Presenters")
    void deleteAllPresenters();

    @Query("SELECT * FROM presenters")
    List<PresenterEntity> getAllPresenters();


    @Query("SELECT * FROM presenters WHERE speakerId=:PresenterId")
    PresenterEntity getPresenter(int PresenterId);

    /**
     * Passing false returns the presenters that are not marked as favourite.
     */
    @Query("SELECT * FROM presenters WHERE isFavourite=:isFav")
    List<PresenterEntity> getFavPresenter(boolean isFav);

}
