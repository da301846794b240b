/*
 * Builds the Room runtime pieces for a two-table database at schema version 1: the SQLite open
 * helper, the invalidation tracker, a table-clearing routine and two lazily created DAO instances.
 * createOpenHelper hands RoomOpenHelper a delegate that creates, drops and validates the tables
 * while the framework drives opening and migration. onOpen stores the live database in mDatabase
 * and starts the invalidation tracker before user callbacks run. Both DAO getters construct their
 * implementation once, passing this database, so DAOs share its connection and tracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PageDao;
import unnamed.PageDaoImpl_Impl;
import unnamed.RecordDao_Impl;
import unnamed.StringCipher;
import unnamed.WidgetDao;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  // Holds the single WidgetDao, created on first use; volatile so a thread skipping the lock sees
  // a fully built instance.
  private volatile WidgetDao widgetDao;

  // Holds the single PageDao, created on first use; same visibility rule as widgetDao.
  private volatile PageDao configDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version; the two trailing strings passed to
    // RoomOpenHelper are its identity and legacy hashes, which it compares against those stored in
    // the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Statements run in this order on a fresh file; any one that throws stops table creation.
        db.execSQL(StringCipher.encode(""));
        db.execSQL(StringCipher.encode(""));
        db.execSQL(StringCipher.encode(""));
        db.execSQL(StringCipher.encode(""));
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Runs only when Room falls back to destructive migration; the callbacks are told after
        // the tables are gone.
        db.execSQL(StringCipher.encode(""));
        db.execSQL(StringCipher.encode(""));
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // mDatabase must be set and the tracker initialised before the callbacks loop, so
        // callbacks can already query and observe.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Runs before each migration step; the tracker map below declares no shadow tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, type, not-null flag, primary-key position (1 marks the first key
        // column, 0 means not in the key), default value and origin; each of the seven columns is
        // not-null.
        _columnsWidget.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidget = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidget = new TableInfo(StringCipher.encode(""), _columnsWidget, _foreignKeysWidget, _indicesWidget);
        // Reads the table's actual layout from the open database so it can be compared with the
        // expected layout built above.
        final TableInfo _existingWidget = TableInfo.read(db, StringCipher.encode(""));
        // The Widget table is checked first; a mismatch returns at once, so the Page table is not
        // examined and the message holds the expected layout followed by the found one.
        if (! _infoWidget.equals(_existingWidget)) {
          return new RoomOpenHelper.ValidationResult(false, StringCipher.encode("") + _infoWidget + StringCipher.encode("") + _existingWidget);
        }
        // Same check for the Page table, whose three columns are not-null with a single key
        // column.
        final HashMap<String, TableInfo.Column> _columnsPage = new HashMap<String, TableInfo.Column>(3);
        _columnsPage.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPage.put(StringCipher.encode(""), new TableInfo.Column(StringCipher.encode(""), StringCipher.encode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPage = new TableInfo(StringCipher.encode(""), _columnsPage, _foreignKeysPage, _indicesPage);
        final TableInfo _existingPage = TableInfo.read(db, StringCipher.encode(""));
        if (! _infoPage.equals(_existingPage)) {
          return new RoomOpenHelper.ValidationResult(false, StringCipher.encode("") + _infoPage + StringCipher.encode("") + _existingPage);
        }
        // Reached only when both tables match the expected layouts exactly, including empty
        // foreign-key and index sets.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringCipher.encode(""), StringCipher.encode(""));
    // The helper is named after the configured database name and is built by whatever factory the
    // configuration supplies.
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
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With empty shadow-table and view maps, observers are notified only for writes to the two
    // named tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringCipher.encode(""),StringCipher.encode(""));
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk work, so calls from the main thread are rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletions share one transaction, so either both tables are cleared or, if one
      // statement throws, neither is.
      super.beginTransaction();
      _db.execSQL(StringCipher.encode(""));
      _db.execSQL(StringCipher.encode(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it succeeded or not; the cursor is closed
      // immediately since only the side effect is needed.
      _db.query(StringCipher.encode("")).close();
      // When this call was nested inside an outer transaction, that transaction is still open here
      // and the final statement is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL(StringCipher.encode(""));
      }
    }
  }

  @Override
  public WidgetDao getWidgetDao() {
    // Fast path without locking once the instance exists.
    if (widgetDao != null) {
      return widgetDao;
    } else {
      // Re-checking under the lock keeps two racing threads from each creating a RecordDao_Impl.
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new RecordDao_Impl(this);
        }
        return widgetDao;
      }
    }
  }

  @Override
  public PageDao getConfigDao() {
    // Same double-checked lazy creation as getWidgetDao, yielding one PageDaoImpl_Impl per
    // database.
    if (configDao != null) {
      return configDao;
    } else {
      synchronized(this) {
        if(configDao == null) {
          configDao = new PageDaoImpl_Impl(this);
        }
        return configDao;
      }
    }
  }
}
