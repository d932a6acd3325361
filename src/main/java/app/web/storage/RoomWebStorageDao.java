/*
 * Stores web local storage entries in the Room table web_local_storage; each row holds an id, key,
 * value and last-use time. The insertion adapter and both delete statements are built once and
 * reused. Writes and deletes each run in their own transaction, and lookups use a pooled query.
 */
package app.web.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomWebStorageDao implements WebLocalStorageDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteByKeyStatement;
    public final SharedSQLiteStatement deleteOlderStatement;
    /**
     * Binds the id, key, value and last-use time to placeholders 1 to 4 in column order.
     */
    public final EntityInsertionAdapter<WebLocalStorageItemEntity> insertionAdapter;

    public RoomWebStorageDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<WebLocalStorageItemEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, WebLocalStorageItemEntity item) {
                statement.bindLong(1, item.getId());
                String key = item.getKey();
                if (key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, key);
                }
                String value = item.getValue();
                if (value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value);
                }
                statement.bindLong(4, item.getLastUseTime());
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into SQL NULL, so the row is inserted without an
                // explicit id. Any other id is written as given and replaces a row that conflicts
                // with it.
                return "INSERT OR REPLACE INTO `web_local_storage` (`id`,`key`,`value`,`last_use_time`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.deleteByKeyStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM web_local_storage where `key` = ?";
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM web_local_storage where last_use_time < ?";
            }
        };
        // Built but never kept or used.
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM web_local_storage";
            }
        };
    }

    @Override
    public void insert(WebLocalStorageItemEntity... items) {
        // All items are written in one transaction. If any item fails, setTransactionSuccessful is
        // skipped and the whole batch is rolled back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public WebLocalStorageItemEntity findByKey(String key) {
        // The query comes from Room's pool, so the finally block must release it and close the
        // cursor.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM web_local_storage WHERE `key` = ? limit 1", 1);
        sqlQuery.bindString(1, key);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, sqlQuery, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int valueColumn = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int lastUseTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "last_use_time");
            WebLocalStorageItemEntity webLocalStorageItem = null;
            // Only the first row is read. If no row has the key, the method returns null rather
            // than an entity.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idColumn);
                String itemKey = cursor.isNull(keyColumn) ? null : cursor.getString(keyColumn);
                String value = cursor.isNull(valueColumn) ? null : cursor.getString(valueColumn);
                long lastUseTime = cursor.getLong(lastUseTimeColumn);
                webLocalStorageItem = new WebLocalStorageItemEntity(id, itemKey, value, lastUseTime);
            }
            return webLocalStorageItem;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    @Override
    public void deleteExpired(long time) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the finally block, so
        // it goes back to its shared slot even if the delete throws.
        SupportSQLiteStatement statement = this.deleteOlderStatement.acquire();
        // Only rows with last_use_time strictly below time are deleted. For example, with time
        // 1000 a row at 999 is removed and a row at 1000 is kept.
        statement.bindLong(1, time);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOlderStatement.release(statement);
        }
    }

    @Override
    public void deleteByKey(String key) {
        this.database.assertNotSuspendingTransaction();
        // Every row whose key equals the argument is deleted, not only the first one.
        SupportSQLiteStatement statement = this.deleteByKeyStatement.acquire();
        statement.bindString(1, key);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByKeyStatement.release(statement);
        }
    }
}
