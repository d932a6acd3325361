/*
 * Creates, opens and checks the Room-backed SQLite store for one table, web_local_storage, whose
 * rows hold a unique text key, a nullable text value and a last-use time. createOpenHelper wraps a
 * RoomOpenHelper delegate in the configured open-helper factory. The delegate builds or drops
 * tables, passes lifecycle events to the registered callbacks in list order, and on open compares
 * the table on disk with the schema the code expects. The invalidation tracker watches the same
 * table, clearAllTables empties it, and the DAO is built lazily once per instance.
 */
package com.ralsavex.module.web_local_storage;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.web.storage.RoomWebStorageDao;
import app.web.storage.WebLocalStorageDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 继承RoomDatabase
 *
 * @see WebLocalStorageDatabase
 */
@NBSInstrumented
public final class WebLocalStorageDatabase_Impl extends WebLocalStorageDatabase {
    public static final int ZERO = 0;
    /**
     * Written once under the instance lock in getWebLocalStorageDao; volatile lets the unlocked
     * null check there see a fully built DAO that another thread created.
     */
    public volatile WebLocalStorageDao _webLocalStorageDao;

    /**
     * 数据库创建连接时回调初始化表。
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. The first hash string after the delegate is the identity hash that
        // createAllTables stores in room_master_table, and RoomOpenHelper compares the stored
        // value with these hashes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every statement here uses the same two-way dispatch: a framework SQLiteDatabase
                // goes through the instrumentation helper's execSQL, and any other implementation
                // runs the SQL itself.
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `web_local_storage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `value` TEXT, `last_use_time` INTEGER NOT NULL)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `web_local_storage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `value` TEXT, `last_use_time` INTEGER NOT NULL)");
                }
                // The unique index on key makes a plain insert of an existing key fail. Its name,
                // uniqueness and column must match the index declared in onValidateSchema, or
                // validation reports a mismatch.
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_web_local_storage_key` ON `web_local_storage` (`key`)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_web_local_storage_key` ON `web_local_storage` (`key`)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row, so
                // creating the tables again overwrites the hash instead of adding a duplicate.
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72b54bd75b8ed8319e05e2540f882300')");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72b54bd75b8ed8319e05e2540f882300')");
                }
            }

            // Drops only web_local_storage and leaves room_master_table in place, then tells each
            // registered callback that a destructive migration happened on this database.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `web_local_storage`");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `web_local_storage`");
                }
                int _size = ZERO;
                // mCallbacks is null when no callbacks were registered; the size then stays ZERO
                // and no callback runs, and the same holds in onCreate and onOpen.
                if (mCallbacks != null) {
                    _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                int _size = ZERO;
                if (mCallbacks != null) {
                    _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // mDatabase is set first, so anything reached from the tracker setup or the callbacks
            // finds this connection already recorded; the tracker is initialized before any
            // callback runs.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                int _size = ZERO;
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes FTS sync triggers before migrations run; onPostMigrate has no follow-up
            // work.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected description of web_local_storage, reads the actual one with
            // TableInfo.read, and fails validation with both printed when they differ.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsWebLocalStorage = new HashMap<String, TableInfo.Column>(4);
                // The column arguments are name, type, not-null flag, primary-key position and
                // default. id holds position 1 of the key and the other columns 0, and value is
                // the only nullable column, which matches the CREATE TABLE statement.
                _columnsWebLocalStorage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWebLocalStorage.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWebLocalStorage.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWebLocalStorage.put("last_use_time", new TableInfo.Column("last_use_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWebLocalStorage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWebLocalStorage = new HashSet<TableInfo.Index>(1);
                // Must mirror the unique index created in createAllTables; a database whose index
                // differs fails the equality check below.
                _indicesWebLocalStorage.add(new TableInfo.Index("index_web_local_storage_key", true, Arrays.asList("key")));
                final TableInfo _infoWebLocalStorage = new TableInfo("web_local_storage", _columnsWebLocalStorage, _foreignKeysWebLocalStorage, _indicesWebLocalStorage);
                final TableInfo _existingWebLocalStorage = TableInfo.read(_db, "web_local_storage");
                // Equality covers columns, foreign keys and indices. For example, an on-disk table
                // whose value column was NOT NULL would differ only in that flag and still fail
                // here.
                if (!_infoWebLocalStorage.equals(_existingWebLocalStorage)) {
                    return new RoomOpenHelper.ValidationResult(false, "web_local_storage(com.ralsavex.module.web_local_storage.WebLocalStorageItemEntity).\n"
                            + " Expected:\n" + _infoWebLocalStorage + "\n"
                            + " Found:\n" + _existingWebLocalStorage);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "72b54bd75b8ed8319e05e2540f882300", "2f687d09c41fb82c654747963bf6efdb");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Only web_local_storage is observed; with no FTS shadow tables or views, both maps start
     * empty.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(ZERO);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(ZERO);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "web_local_storage");
    }

    /**
     * Deletes every row inside a transaction and then compacts the file; assertNotMainThread
     * rejects calls from the main thread.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            if (!((Object) _db instanceof SQLiteDatabase)) {
                _db.execSQL("DELETE FROM `web_local_storage`");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `web_local_storage`");
            }
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs even if the DELETE throws, so the transaction is ended before
            // the checkpoint and VACUUM.
            super.endTransaction();
            // The checkpoint is issued as a query only for its side effect of writing the
            // write-ahead log back into the database file; the cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped when an outer
            // transaction on this connection is still open after endTransaction.
            if (!_db.inTransaction()) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("VACUUM");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
                }
            }
        }
    }

    /**
     * Double-checked locking: the first check avoids the lock once the DAO exists, and the second,
     * under the lock, stops two threads from each building one.
     */
    @Override
    public WebLocalStorageDao getWebLocalStorageDao() {
        if (_webLocalStorageDao != null) {
            return _webLocalStorageDao;
        } else {
            synchronized (this) {
                if (_webLocalStorageDao == null) {
                    _webLocalStorageDao = new RoomWebStorageDao(this);
                }
                return _webLocalStorageDao;
            }
        }
    }

    /**
     * Maps the DAO class to an empty list, declaring that it needs no type converters.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(WebLocalStorageDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }
}
