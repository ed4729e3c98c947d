/*
 * Concrete Room database for the home_ux table. createOpenHelper supplies the callbacks that
 * create, drop, open and check the schema, and createInvalidationTracker watches home_ux for
 * changes. homeUXDao lazily builds one DaoHomeUX_Impl bound to this database. On open, the
 * delegate stores the connection and starts the invalidation tracker before user callbacks run.
 * onValidateSchema compares the table on disk with the expected eight-column shape, and
 * clearAllTables empties the table off the main thread. No type converters, auto-migrations or
 * auto-migration specs are declared.
 */
package soldelia.forum.tune_home_hotlive;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DBHomeUX_Impl extends DBHomeUX {
  // Volatile, so a DAO published by one thread inside the lock is seen fully built by threads that
  // read it without the lock.
  private volatile DaoHomeUX _daoHomeUX;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate's version 2 matches the @Database version. The first hash is the value
    // createAllTables writes to room_master_table. RoomOpenHelper compares it on open to detect a
    // schema that changed without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // tid is the TEXT primary key and subject is the only column that may be NULL; the
        // counters, insert_time and position are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_ux` (`tid` TEXT NOT NULL, `seen` INTEGER NOT NULL, `click` INTEGER NOT NULL, `sess_seen` INTEGER NOT NULL, `sess_click` INTEGER NOT NULL, `insert_time` INTEGER NOT NULL, `subject` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`tid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps only one hash row, overwriting any earlier value.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '876d73648405e2f2f87fffb71f958e2c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Each registered callback is told of the destructive migration once the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `home_ux`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so the invalidation tracker and the user callbacks that
        // follow run against this open database.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null flag and primary-key position, so tid is key
        // column 1 and 0 marks the non-key columns.
        final HashMap<String, TableInfo.Column> _columnsHomeUX = new HashMap<String, TableInfo.Column>(8);
        _columnsHomeUX.put("tid", new TableInfo.Column("tid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeUX.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeUX.put("click", new TableInfo.Column("click", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeUX.put("sess_seen", new TableInfo.Column("sess_seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeUX.put("sess_click", new TableInfo.Column("sess_click", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeUX.put("insert_time", new TableInfo.Column("insert_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeUX.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeUX.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeUX = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeUX = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeUX = new TableInfo("home_ux", _columnsHomeUX, _foreignKeysHomeUX, _indicesHomeUX);
        final TableInfo _existingHomeUX = TableInfo.read(_db, "home_ux");
        // Any difference in columns, types, nullability, key, foreign keys or indices fails
        // validation, and the message lists the expected and the found table.
        if (! _infoHomeUX.equals(_existingHomeUX)) {
          return new RoomOpenHelper.ValidationResult(false, "home_ux(soldelia.forum.tune_home_hotlive.HomeUX).\n"
                  + " Expected:\n" + _infoHomeUX + "\n"
                  + " Found:\n" + _existingHomeUX);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "876d73648405e2f2f87fffb71f958e2c", "ef31b79c14c329175c3fc2b4956f913a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only home_ux is tracked; there are no shadow tables or views, so both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "home_ux");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, even though the builder allows main-thread queries for
    // the DAO.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `home_ux`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. A full WAL checkpoint writes the deletions into the main
      // file, and VACUUM runs only when no outer transaction is open, since SQLite refuses VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no converters, so its entry maps to an empty list.
    _typeConvertersMap.put(DaoHomeUX.class, DaoHomeUX_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DaoHomeUX homeUXDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each building one.
    if (_daoHomeUX != null) {
      return _daoHomeUX;
    } else {
      synchronized(this) {
        if(_daoHomeUX == null) {
          _daoHomeUX = new DaoHomeUX_Impl(this);
        }
        return _daoHomeUX;
      }
    }
  }
}
