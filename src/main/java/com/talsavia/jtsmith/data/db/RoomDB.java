/*
 * Declares the app's database with its six entity types and its converters, and hands out one
 * shared instance. getDatabase uses double-checked locking on the class, so concurrent first
 * callers still build a single database. RoomDB_Impl implements each abstract DAO accessor.
 */
package com.talsavia.jtsmith.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.talsavia.jtsmith.data.Converters;
import com.talsavia.jtsmith.data.models.Product;

/**
 * The app's one Room database: favourites of exhibitors, deals, presenters and schedules, the
 * notes, and the shopping list. Room.databaseBuilder finds the implementation RoomDB_Impl by name.
 * Every DAO call blocks, so callers run them off the main thread.
 */
@Database(entities = {ExhibitorEntity.class, DealsEntity.class, PresenterEntity.class,
        ScheduleEntity.class, NotesEntity.class, Product.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class RoomDB extends RoomDatabase {

    // The file name in the app's database directory; changing it opens a new, empty database file.
    private static final String DATABASE_NAME = "jtsmith_db";

    // volatile, so a thread that skips the lock still sees a fully built instance.
    private static volatile RoomDB INSTANCE;

    public abstract ExhibitorDao exhibitorDao();

    public abstract DealsDao dealsDao();

    public abstract PresenterDao presenterDao();

    public abstract ScheduleDao scheduleDao();

    public abstract NotesDao notesDao();

    public abstract ProductsDao productsDao();

    /**
     * Builds the database on the first call and returns that same instance afterwards. It is bound
     * to the application context, so any context of the app may be passed.
     */
    public static RoomDB getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (RoomDB.class) {
                // Checked again inside the lock, so a thread that waited while another built the
                // database finds INSTANCE set and does not build a second one.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), RoomDB.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
