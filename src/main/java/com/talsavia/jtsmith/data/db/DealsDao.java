/*
 * Declares the Room operations on the deals table: an insert that replaces any row with the same
 * primary key, and a lookup of deals by their favourite flag.
 */
package com.talsavia.jtsmith.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DealsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDeal(DealsEntity dealsEntity);

    @Query("SELECT * FROM deals WHERE isFavourite=:isFav")
    List<DealsEntity> getFavDeals(boolean isFav);
}
