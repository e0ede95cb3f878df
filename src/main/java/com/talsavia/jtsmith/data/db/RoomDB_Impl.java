/*
 * createOpenHelper wraps a RoomOpenHelper delegate. Its createAllTables runs for a new file,
 * onValidateSchema compares the live tables with what the DAOs expect, and onOpen hands the open
 * database to the base class and its invalidation tracker. createInvalidationTracker names the
 * same six tables and clearAllTables empties them together. The DAO getters share one lock, this
 * object, for their first construction.
 */
package com.talsavia.jtsmith.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements RoomDB the way Room's compiler would: the open helper creates and checks the six
 * tables, and each DAO is created once, on first use. Column names are the ones the *Dao_Impl
 * classes read and write. Version 1; there are no migrations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  // volatile, so a DAO built under the lock is seen whole by threads that read the field without
  // locking.
  private volatile ExhibitorDao _exhibitorDao;

  private volatile DealsDao _dealsDao;

  private volatile PresenterDao _presenterDao;

  private volatile ScheduleDao _scheduleDao;

  private volatile NotesDao _notesDao;

  private volatile ProductsDao _productsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version and must equal the version in RoomDB's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each of the four favourite tables keys one id column and keeps isFavourite as a NOT NULL
        // integer; exhibitors, presenters and schedules use text ids, and deals uses an integer
        // id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exhibitors` (`exhibitorId` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, PRIMARY KEY(`exhibitorId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deals` (`dealId` INTEGER NOT NULL, `isFavourite` INTEGER NOT NULL, PRIMARY KEY(`dealId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `presenters` (`speakerId` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, PRIMARY KEY(`speakerId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schedules` (`eventId` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        // AUTOINCREMENT keeps SQLite from reusing any id it handed out before, even after deletes;
        // the nullif(?, 0) in NotesDao_Impl relies on this column to pick new ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `note` TEXT, `date` TEXT)");
        // This id has no AUTOINCREMENT, so the stored id is always the one ProductsDao_Impl binds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Products` (`id` INTEGER NOT NULL, `eventId` INTEGER NOT NULL, `title` TEXT, `productDescription` TEXT, `itemCode` TEXT, `companyName` TEXT, `regularPrice` REAL NOT NULL, `salePrice` REAL NOT NULL, `showCurrency` TEXT, `category` TEXT, `image` TEXT, `pdfUrl` TEXT, `videoUrl` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here is the same one passed to RoomOpenHelper below; when an
        // existing database is opened, Room compares the stored value with it and refuses a
        // database whose hash differs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '57f1ed6a4212b7b1fe05c733f831843f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `exhibitors`");
        _db.execSQL("DROP TABLE IF EXISTS `deals`");
        _db.execSQL("DROP TABLE IF EXISTS `presenters`");
        _db.execSQL("DROP TABLE IF EXISTS `schedules`");
        _db.execSQL("DROP TABLE IF EXISTS `notes`");
        _db.execSQL("DROP TABLE IF EXISTS `Products`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks come from the database builder; RoomDB's builder registers none, so these
        // loops have nothing to call.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is recorded and change tracking is set up on it before any callback
        // runs, so a callback's onOpen already sees a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes only triggers Room made for FTS tables, and none of the six tables is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table it builds an expected TableInfo and compares it with TableInfo.read, which
      // reads the live table's columns, keys and indices. The first table that differs ends the
      // check with an expected-against-found message, and Room then refuses to open the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsExhibitors = new HashMap<String, TableInfo.Column>(2);
        // The arguments are the name, the SQL type, the NOT NULL flag, the position in the primary
        // key (0 for none), the default value and the origin; exhibitorId is NOT NULL and the sole
        // key column, at position 1.
        _columnsExhibitors.put("exhibitorId", new TableInfo.Column("exhibitorId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExhibitors.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExhibitors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExhibitors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExhibitors = new TableInfo("exhibitors", _columnsExhibitors, _foreignKeysExhibitors, _indicesExhibitors);
        final TableInfo _existingExhibitors = TableInfo.read(_db, "exhibitors");
        if (! _infoExhibitors.equals(_existingExhibitors)) {
          return new RoomOpenHelper.ValidationResult(false, "exhibitors(com.talsavia.jtsmith.data.db.ExhibitorEntity).\n"
                  + " Expected:\n" + _infoExhibitors + "\n"
                  + " Found:\n" + _existingExhibitors);
        }
        final HashMap<String, TableInfo.Column> _columnsDeals = new HashMap<String, TableInfo.Column>(2);
        _columnsDeals.put("dealId", new TableInfo.Column("dealId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeals.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeals = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeals = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeals = new TableInfo("deals", _columnsDeals, _foreignKeysDeals, _indicesDeals);
        final TableInfo _existingDeals = TableInfo.read(_db, "deals");
        if (! _infoDeals.equals(_existingDeals)) {
          return new RoomOpenHelper.ValidationResult(false, "deals(com.talsavia.jtsmith.data.db.DealsEntity).\n"
                  + " Expected:\n" + _infoDeals + "\n"
                  + " Found:\n" + _existingDeals);
        }
        final HashMap<String, TableInfo.Column> _columnsPresenters = new HashMap<String, TableInfo.Column>(2);
        _columnsPresenters.put("speakerId", new TableInfo.Column("speakerId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresenters.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresenters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresenters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresenters = new TableInfo("presenters", _columnsPresenters, _foreignKeysPresenters, _indicesPresenters);
        final TableInfo _existingPresenters = TableInfo.read(_db, "presenters");
        if (! _infoPresenters.equals(_existingPresenters)) {
          return new RoomOpenHelper.ValidationResult(false, "presenters(com.talsavia.jtsmith.data.db.PresenterEntity).\n"
                  + " Expected:\n" + _infoPresenters + "\n"
                  + " Found:\n" + _existingPresenters);
        }
        final HashMap<String, TableInfo.Column> _columnsSchedules = new HashMap<String, TableInfo.Column>(2);
        _columnsSchedules.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchedules.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchedules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchedules = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchedules = new TableInfo("schedules", _columnsSchedules, _foreignKeysSchedules, _indicesSchedules);
        final TableInfo _existingSchedules = TableInfo.read(_db, "schedules");
        if (! _infoSchedules.equals(_existingSchedules)) {
          return new RoomOpenHelper.ValidationResult(false, "schedules(com.talsavia.jtsmith.data.db.ScheduleEntity).\n"
                  + " Expected:\n" + _infoSchedules + "\n"
                  + " Found:\n" + _existingSchedules);
        }
        final HashMap<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(3);
        // id is the only primary key column, as in the CREATE statement; note and date may be
        // NULL.
        _columnsNotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotes = new TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);
        final TableInfo _existingNotes = TableInfo.read(_db, "notes");
        if (! _infoNotes.equals(_existingNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "notes(com.talsavia.jtsmith.data.db.NotesEntity).\n"
                  + " Expected:\n" + _infoNotes + "\n"
                  + " Found:\n" + _existingNotes);
        }
        // These thirteen columns are the set ProductsDao_Impl binds and reads; a live column
        // missing here, or a column here missing from the live table, fails this check.
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(13);
        _columnsProducts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("productDescription", new TableInfo.Column("productDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("itemCode", new TableInfo.Column("itemCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("regularPrice", new TableInfo.Column("regularPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("salePrice", new TableInfo.Column("salePrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("showCurrency", new TableInfo.Column("showCurrency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("pdfUrl", new TableInfo.Column("pdfUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProducts = new TableInfo("Products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(_db, "Products");
        if (! _infoProducts.equals(_existingProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "Products(com.talsavia.jtsmith.data.models.Product).\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "57f1ed6a4212b7b1fe05c733f831843f", "ca9f8b39e42faddfcd5170a3af52cb45");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration produces the helper, and the database file is
    // opened later, on first use.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created table names exactly, including the capital in Products.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "exhibitors","deals","presenters","schedules","notes","Products");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `exhibitors`");
      _db.execSQL("DELETE FROM `deals`");
      _db.execSQL("DELETE FROM `presenters`");
      _db.execSQL("DELETE FROM `schedules`");
      _db.execSQL("DELETE FROM `notes`");
      _db.execSQL("DELETE FROM `Products`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, a full WAL checkpoint moves pending changes into the main file, and
      // VACUUM then shrinks it. VACUUM runs only outside a transaction, because SQLite rejects it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ExhibitorDao exhibitorDao() {
    // Once the DAO exists, this path returns it without taking the lock.
    if (_exhibitorDao != null) {
      return _exhibitorDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads arriving together create only one
        // ExhibitorDao_Impl.
        if(_exhibitorDao == null) {
          _exhibitorDao = new ExhibitorDao_Impl(this);
        }
        return _exhibitorDao;
      }
    }
  }

  @Override
  public DealsDao dealsDao() {
    if (_dealsDao != null) {
      return _dealsDao;
    } else {
      synchronized(this) {
        // The same recheck under the lock, so there is at most one DealsDao_Impl per database.
        if(_dealsDao == null) {
          _dealsDao = new DealsDao_Impl(this);
        }
        return _dealsDao;
      }
    }
  }

  @Override
  public PresenterDao presenterDao() {
    if (_presenterDao != null) {
      return _presenterDao;
    } else {
      synchronized(this) {
        // The same recheck under the lock, so there is at most one PresenterDao_Impl per database.
        if(_presenterDao == null) {
          _presenterDao = new PresenterDao_Impl(this);
        }
        return _presenterDao;
      }
    }
  }

  @Override
  public ScheduleDao scheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        // The same recheck under the lock, so there is at most one ScheduleDao_Impl per database.
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  @Override
  public NotesDao notesDao() {
    if (_notesDao != null) {
      return _notesDao;
    } else {
      synchronized(this) {
        // The same recheck under the lock, so every caller shares one NotesDao_Impl and its
        // prepared statements.
        if(_notesDao == null) {
          _notesDao = new NotesDao_Impl(this);
        }
        return _notesDao;
      }
    }
  }

  @Override
  public ProductsDao productsDao() {
    if (_productsDao != null) {
      return _productsDao;
    } else {
      synchronized(this) {
        // The same recheck under the lock, so every caller shares one ProductsDao_Impl and its
        // pooled delete statement.
        if(_productsDao == null) {
          _productsDao = new ProductsDao_Impl(this);
        }
        return _productsDao;
      }
    }
  }
}
