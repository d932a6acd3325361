/*
 * Implements the Room database with two tables, conversation_messages and biz_messages. It builds
 * the open helper that creates, drops and validates them, the invalidation tracker over both, a
 * bulk clear, and DAOs that are created on first request. Every raw SQL statement goes through
 * NBSSQLiteInstrumentation.execSQL when the handle is a framework SQLiteDatabase, and through the
 * handle's own execSQL otherwise. RoomOpenHelper drives the delegate's createAllTables,
 * onValidateSchema and lifecycle hooks as the file is opened. onOpen stores the handle and starts
 * change tracking before any callback runs.
 */
package com.ralsavex.im.sdk.uikit.conservation;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import chat.message.storage.BizMessageDao;
import chat.message.storage.MessageDaoImpl;
import chat.message.storage.ConversationMessageDao;
import chat.message.storage.MessageDaoImpl2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImUiKitDatabase_Impl extends ImUiKitDatabase {

    // Shared zero, used as the loop start index and as the initial capacity of the empty maps in
    // createInvalidationTracker.
    public static final int ZERO = 0;
    // Cached result of conversationMsgDao(); volatile so the unlocked first read in that method
    // sees a fully constructed instance.
    public volatile ConversationMessageDao conversationMsgDao;

    // Cached result of conversationDao(); volatile for the same unlocked read as the field above.
    public volatile BizMessageDao bizMsgDao;

    // Wraps the delegate in a RoomOpenHelper with schema version 8 and two hashes: the first must
    // equal the one createAllTables writes into room_master_table, and the second is the legacy
    // hash Room also accepts. The configuration's factory then turns this into the actual helper.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every statement checks the handle type because the instrumentation wrapper takes
                // a framework SQLiteDatabase, while other SupportSQLiteDatabase implementations
                // run the SQL directly. IF NOT EXISTS keeps a rerun on an existing file from
                // failing.
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_messages` (`id` INTEGER NOT NULL, `serverId` INTEGER, `fromUid` INTEGER NOT NULL, `conversationId` INTEGER NOT NULL, `status` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `conversation_messages` (`id` INTEGER NOT NULL, `serverId` INTEGER, `fromUid` INTEGER NOT NULL, `conversationId` INTEGER NOT NULL, `status` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // Unlike conversation_messages, whose id has no AUTOINCREMENT and must be
                    // supplied, biz_messages assigns ids itself, and its conversationId may be
                    // null.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `biz_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` INTEGER, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `isTempMsg` INTEGER NOT NULL, `content` TEXT NOT NULL)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `biz_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` INTEGER, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `isTempMsg` INTEGER NOT NULL, `content` TEXT NOT NULL)");
                }
                // room_master_table keeps one row, id 42, holding the identity hash, which
                // RoomOpenHelper compares against its constructor argument on later opens, so both
                // copies of the string must change together.
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // INSERT OR REPLACE keeps a single row for id 42 even when createAllTables
                    // runs again after a drop.
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72f43191702defa6b002e9519a54a4d4')");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72f43191702defa6b002e9519a54a4d4')");
                }
            }

            // Drops both data tables but not room_master_table, then notifies every registered
            // callback through onDestructiveMigration.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `conversation_messages`");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `conversation_messages`");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `biz_messages`");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `biz_messages`");
                }
                // mCallbacks is null when none were registered; the size is read once before
                // looping.
                if (mCallbacks != null) {
                    for (int _i = ZERO, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file and only forwards the event to callbacks.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = ZERO, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be assigned before internalInitInvalidationTracker so tracking
                // uses this open handle; callbacks' onOpen runs last, once tracking is ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = ZERO, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration and removes FTS sync triggers so migrations start without
            // them.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds in the file. The first mismatch returns an invalid result whose
            // message prints both shapes, and a valid result comes back only when both tables
            // match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsConversationMessages = new HashMap<String, TableInfo.Column>(8);
                // Arguments are name, type affinity, not-null flag, primary-key position (1 for
                // id, 0 for the rest) and no default; serverId is this table's only nullable
                // column.
                _columnsConversationMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationMessages.put("serverId", new TableInfo.Column("serverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationMessages.put("fromUid", new TableInfo.Column("fromUid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationMessages.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationMessages.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationMessages.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationMessages.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversationMessages.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, so a table that had gained an index
                // would fail the comparison.
                final HashSet<TableInfo.ForeignKey> _foreignKeysConversationMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConversationMessages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConversationMessages = new TableInfo("conversation_messages", _columnsConversationMessages, _foreignKeysConversationMessages, _indicesConversationMessages);
                final TableInfo _existingConversationMessages = TableInfo.read(_db, "conversation_messages");
                if (!_infoConversationMessages.equals(_existingConversationMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversation_messages(com.ralsavex.im.sdk.uikit.conservation.ConversationMsgEntity).\n"
                            + " Expected:\n" + _infoConversationMessages + "\n"
                            + " Found:\n" + _existingConversationMessages);
                }
                // Mirrors the biz_messages CREATE statement: id at primary-key position 1, and
                // conversationId the only nullable column.
                final HashMap<String, TableInfo.Column> _columnsBizMessages = new HashMap<String, TableInfo.Column>(6);
                _columnsBizMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBizMessages.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBizMessages.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBizMessages.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBizMessages.put("isTempMsg", new TableInfo.Column("isTempMsg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBizMessages.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBizMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBizMessages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBizMessages = new TableInfo("biz_messages", _columnsBizMessages, _foreignKeysBizMessages, _indicesBizMessages);
                final TableInfo _existingBizMessages = TableInfo.read(_db, "biz_messages");
                if (!_infoBizMessages.equals(_existingBizMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "biz_messages(com.ralsavex.im.sdk.uikit.conservation.BizMsgEntity).\n"
                            + " Expected:\n" + _infoBizMessages + "\n"
                            + " Found:\n" + _existingBizMessages);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "72f43191702defa6b002e9519a54a4d4", "37bd8658c8f46f6d2759a65abf843745");
        // The helper uses the Room configuration's context and file name, and calls the
        // RoomOpenHelper callback on create, upgrade and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Both tables are watched for change notifications; there are no FTS shadow tables or views,
    // so both maps stay empty.
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(ZERO);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(ZERO);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversation_messages",
                "biz_messages");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread, since the deletes, checkpoint and VACUUM all do disk
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls both back, so the tables are cleared together or not at all.
            super.beginTransaction();
            if (!((Object) _db instanceof SQLiteDatabase)) {
                _db.execSQL("DELETE FROM `conversation_messages`");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `conversation_messages`");
            }
            if (!((Object) _db instanceof SQLiteDatabase)) {
                _db.execSQL("DELETE FROM `biz_messages`");
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `biz_messages`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint moves WAL pages into the main file before VACUUM; the cursor is
            // closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction still holds this handle.
            if (!_db.inTransaction()) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("VACUUM");
                } else {
                    NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
                }
            }
        }
    }

    // No auto-migrations: returns an empty fixed-size list whatever specs are passed in.
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // Maps each DAO class to the type converters it needs; both lists are empty, so no converter
    // instances have to be supplied.
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ConversationMessageDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BizMessageDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    // Double-checked creation: the unlocked read returns the cached instance quickly, and the
    // second null check under synchronized (this) lets only one MessageDaoImpl be built when
    // threads race.
    @Override
    public BizMessageDao conversationDao() {
        if (bizMsgDao != null) {
            return bizMsgDao;
        } else {
            synchronized (this) {
                if (bizMsgDao == null) {
                    bizMsgDao = new MessageDaoImpl(this);
                }
                return bizMsgDao;
            }
        }
    }

    // The same pattern, backed by MessageDaoImpl2; it shares the instance lock with
    // conversationDao().
    @Override
    public ConversationMessageDao conversationMsgDao() {
        if (conversationMsgDao != null) {
            return conversationMsgDao;
        } else {
            synchronized (this) {
                if (conversationMsgDao == null) {
                    conversationMsgDao = new MessageDaoImpl2(this);
                }
                return conversationMsgDao;
            }
        }
    }
}
