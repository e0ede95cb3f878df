/*
 * Room data-access interface for the schedules table, with the SQL of each method generated by
 * Room from its annotation. The two inserts differ only in conflict handling: a bulk refresh keeps
 * stored favourites while a single insert overwrites them. updateFavSchedule and getFavSchedule
 * write and read the same isFavourite flag. Calling deleteAllSchedules before insertSchedules
 * drops every stored favourite, because the ignore path then never meets an existing row.
 */
package com.talsavia.jtsmith.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ScheduleDao {

    /**
     * The bulk insert skips schedules whose eventId already exists, so their stored favourite flag
     * is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertSchedules(List<ScheduleEntity> schedules);

    /**
     * The single insert replaces an existing row, so its flag is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSchedule(ScheduleEntity scheduleEntity);

    /**
     * Changes only the flag. No row is created when the eventId is not present.
     */
    @Query("UPDATE schedules SET isFavourite=:isFav WHERE eventID=:eventID")
    void updateFavSchedule(boolean isFav, int eventID);

    /**
     * Removes every row, favourites included.
     */
    @Query("DELETE FROM schedules")
    void deleteAllSchedules();

    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM schedules")
    List<ScheduleEntity> getAllSchedules();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM schedules WHERE eventID=:eventID")
    ScheduleEntity getSchedule(int eventID);

    /**
     * Passing false returns only the non-favourite rows, not every row.
     */
    @Query("SELECT * FROM schedules WHERE isFavourite=:isFav")
    List<ScheduleEntity> getFavSchedule(boolean isFav);
}
