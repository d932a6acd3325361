/*
 * Room's backing implementation for the image upload cache database at schema version 1, with one
 * table of cached uploads keyed uniquely by cache_key and holding the URL, hashes, sizes and
 * origin values. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and
 * validates the schema; the open step records the database and starts the invalidation tracker,
 * which watches that single table. Each SQL statement goes through the instrumentation helper when
 * the handle is a framework SQLiteDatabase, and through execSQL otherwise. clearAllTables empties
 * the table off the main thread, and cacheDao lazily builds one shared DAO bound to this database.
 */
package com.ralsavex.module.media.upload.image.database;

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

import app.upload.cache.ImageCacheDao;
import app.upload.cache.ImageUploadCacheDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageUploadLocalCacheDatabase_Impl extends ImageUploadLocalCacheDatabase {
  // Volatile so that the double-checked lazy creation in cacheDao publishes a fully built DAO to
  // other threads.
  public volatile ImageCacheDao _cacheDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version to 1. RoomOpenHelper compares the stored identity hash
    // against the first string passed after this delegate, so that string must stay equal to the
    // value written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The cast through Object lets the check compile even though SupportSQLiteDatabase and
        // SQLiteDatabase are unrelated types; only a framework SQLiteDatabase takes the
        // instrumented path.
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `image_upload_local_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_key` TEXT NOT NULL, `url` TEXT NOT NULL, `md5` TEXT NOT NULL, `phash` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `origin_md5` TEXT NOT NULL, `origin_phash` TEXT NOT NULL, `originWidth` INTEGER NOT NULL, `originHeight` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)");
        } else {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `image_upload_local_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cache_key` TEXT NOT NULL, `url` TEXT NOT NULL, `md5` TEXT NOT NULL, `phash` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `origin_md5` TEXT NOT NULL, `origin_phash` TEXT NOT NULL, `originWidth` INTEGER NOT NULL, `originHeight` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // The unique index allows at most one row per cache_key value.
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_image_upload_local_cache_cache_key` ON `image_upload_local_cache` (`cache_key`)");
        } else {
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_image_upload_local_cache_cache_key` ON `image_upload_local_cache` (`cache_key`)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) _db instanceof SQLiteDatabase) {
          // INSERT OR REPLACE with a fixed row id keeps exactly one identity-hash row, which Room
          // checks on later opens.
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81e69e191145423a89c3e828a669336a')");
        } else {
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81e69e191145423a89c3e828a669336a')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `image_upload_local_cache`");
        } else {
        _db.execSQL("DROP TABLE IF EXISTS `image_upload_local_cache`");
        }
        // After the drop, each registered callback is told about the destructive migration, in
        // list order.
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
        // The handle is stored and the invalidation tracker initialised before any registered
        // onOpen callback runs.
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
        // Runs before any migration step is applied.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema has 12 columns, all NOT NULL; only id has primary-key position 1,
        // and 0 marks every other column as outside the key.
        final HashMap<String, TableInfo.Column> _columnsImageUploadLocalCache = new HashMap<String, TableInfo.Column>(12);
        _columnsImageUploadLocalCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("cache_key", new TableInfo.Column("cache_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("phash", new TableInfo.Column("phash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("origin_md5", new TableInfo.Column("origin_md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("origin_phash", new TableInfo.Column("origin_phash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("originWidth", new TableInfo.Column("originWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("originHeight", new TableInfo.Column("originHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageUploadLocalCache.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageUploadLocalCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageUploadLocalCache = new HashSet<TableInfo.Index>(1);
        // true marks the index unique, which matches the CREATE UNIQUE INDEX statement in
        // createAllTables.
        _indicesImageUploadLocalCache.add(new TableInfo.Index("index_image_upload_local_cache_cache_key", true, Arrays.asList("cache_key")));
        final TableInfo _infoImageUploadLocalCache = new TableInfo("image_upload_local_cache", _columnsImageUploadLocalCache, _foreignKeysImageUploadLocalCache, _indicesImageUploadLocalCache);
        final TableInfo _existingImageUploadLocalCache = TableInfo.read(_db, "image_upload_local_cache");
        // Any difference in columns, types, nullability, keys or indices fails validation, and the
        // message prints the expected and the found table side by side.
        if (! _infoImageUploadLocalCache.equals(_existingImageUploadLocalCache)) {
          return new RoomOpenHelper.ValidationResult(false, "image_upload_local_cache(com.ralsavex.module.media.upload.image.database.ImageUploadLocalCache).\n"
                  + " Expected:\n" + _infoImageUploadLocalCache + "\n"
                  + " Found:\n" + _existingImageUploadLocalCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "81e69e191145423a89c3e828a669336a", "ad556614c6be1cb3d5b0f3e8eb08fb06");
    // The open helper uses the configured file name and this callback; the factory from the
    // configuration decides which SQLite implementation backs it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so only image_upload_local_cache is tracked for
    // change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "image_upload_local_cache");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM below block
    // on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      if ((Object) _db instanceof SQLiteDatabase) {
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `image_upload_local_cache`");
      } else {
      _db.execSQL("DELETE FROM `image_upload_local_cache`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when the delete failed; the FULL checkpoint writes WAL content back into the
      // main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, since SQLite cannot vacuum
      // inside a transaction.
      if (!_db.inTransaction()) {
        if ((Object) _db instanceof SQLiteDatabase) {
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        } else {
        _db.execSQL("VACUUM");
        }
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO declares no type converters, so it maps to an empty list.
    _typeConvertersMap.put(ImageCacheDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public ImageCacheDao cacheDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two racing threads from building two instances.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new ImageUploadCacheDao(this);
        }
        return _cacheDao;
      }
    }
  }
}
