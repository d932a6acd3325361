/*
 * Room data access for the image_upload_local_cache table, covering insert-or-replace of cache
 * entries, deletion of entries by age, and lookup of one entry by cache key. Writes run inside a
 * database transaction, statements are prepared through Room's adapter and shared-statement types,
 * and the lookup maps a cursor row back into an ImageCacheEntity. Each public method first asserts
 * that it is not running inside a suspending transaction.
 */
package app.upload.cache;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageUploadCacheDao implements ImageCacheDao {

    public final RoomDatabase database;
    /**
     * Binds each entity into the prepared INSERT statement, and is reused for every row passed to
     * insert.
     */
    public final EntityInsertionAdapter<ImageCacheEntity> insertionAdapter;
    /**
     * A single DELETE statement handed out by acquire and taken back by release, so
     * deleteOlderThan must release whatever it acquires.
     */
    public final SharedSQLiteStatement deleteStatement;

    public ImageUploadCacheDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ImageCacheEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE lets a row that collides on a unique key overwrite the stored one,
                // and nullif turns an id of 0 into NULL, leaving the key to the table's own rule.
                return "INSERT OR REPLACE INTO `image_upload_local_cache` (`id`,`cache_key`,`url`,`md5`,`phash`,`width`,`height`,`origin_md5`,`origin_phash`,`originWidth`,`originHeight`,`create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageCacheEntity value) {
                // Positions 1 to 12 follow the column list in createQuery, so a new column must be
                // added to both in the same place.
                stmt.bindLong(1, value.id);
                // Nullable strings are bound with bindNull rather than being passed as null to
                // bindString.
                if (value.cacheKey == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.cacheKey);
                }
                if (value.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.url);
                }
                if (value.md5 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.md5);
                }
                if (value.phash == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.phash);
                }
                stmt.bindLong(6, value.width);
                stmt.bindLong(7, value.height);
                if (value.originMd5 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.originMd5);
                }
                if (value.originPHash == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.originPHash);
                }
                stmt.bindLong(10, value.originWidth);
                stmt.bindLong(11, value.originHeight);
                stmt.bindLong(12, value.createTime);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strict: with createTimeBefore 1000, a row created at 999 is
                // deleted and a row created at 1000 is kept.
                final String query = "DELETE FROM image_upload_local_cache where create_time < ?";
                return query;
            }
        };
    }

    @Override
    public void deleteOlderThan(long createTimeBefore) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteStatement.acquire();
        stmt.bindLong(1, createTimeBefore);
        // The delete runs in its own transaction, so it is committed only after
        // setTransactionSuccessful is reached.
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the statement is released, and both happen even when
            // the update throws.
            this.database.endTransaction();
            deleteStatement.release(stmt);
        }
    }

    @Override
    public void insert(ImageCacheEntity... cacheEntities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All entities share one transaction, so if any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row; an
            // empty array commits nothing.
            this.insertionAdapter.insert(cacheEntities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ImageCacheEntity findByCacheKey(String cacheKey) {
        final String sql = "SELECT * FROM image_upload_local_cache WHERE cache_key = ? limit 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null key binds NULL, and since cache_key = NULL is never true in SQL, the lookup then
        // returns null.
        if (cacheKey == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, cacheKey);
        }
        this.database.assertNotSuspendingTransaction();
        ImageCacheEntity result = null;
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Column indexes are resolved by name, and getColumnIndexOrThrow throws if the result
            // lacks any one of them.
            int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOfUploadKey = CursorUtil.getColumnIndexOrThrow(cursor, "cache_key");
            int columnIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int columnIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int columnIndexOfPHash = CursorUtil.getColumnIndexOrThrow(cursor, "phash");
            int columnIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int columnIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int columnIndexOfOriginMd5 = CursorUtil.getColumnIndexOrThrow(cursor, "origin_md5");
            int columnIndexOfOriginPHash = CursorUtil.getColumnIndexOrThrow(cursor, "origin_phash");
            int columnIndexOfOriginWidth = CursorUtil.getColumnIndexOrThrow(cursor, "originWidth");
            int columnIndexOfOriginHeight = CursorUtil.getColumnIndexOrThrow(cursor, "originHeight");
            int columnIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            // moveToFirst is false when no row matches, which leaves result null; with limit 1, at
            // most one row is read.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(columnIndexOfId);
                String uploadKey;
                // Each text column is checked with isNull, so a stored NULL comes back as a Java
                // null.
                if (cursor.isNull(columnIndexOfUploadKey)) {
                    uploadKey = null;
                } else {
                    uploadKey = cursor.getString(columnIndexOfUploadKey);
                }
                String url;
                if (cursor.isNull(columnIndexOfUrl)) {
                    url = null;
                } else {
                    url = cursor.getString(columnIndexOfUrl);
                }
                String md5;
                if (cursor.isNull(columnIndexOfMd5)) {
                    md5 = null;
                } else {
                    md5 = cursor.getString(columnIndexOfMd5);
                }
                String pHash;
                if (cursor.isNull(columnIndexOfPHash)) {
                    pHash = null;
                } else {
                    pHash = cursor.getString(columnIndexOfPHash);
                }
                final int width = cursor.getInt(columnIndexOfWidth);
                final int height = cursor.getInt(columnIndexOfHeight);
                String originMd5;
                if (cursor.isNull(columnIndexOfOriginMd5)) {
                    originMd5 = null;
                } else {
                    originMd5 = cursor.getString(columnIndexOfOriginMd5);
                }
                String originPHash;
                if (cursor.isNull(columnIndexOfOriginPHash)) {
                    originPHash = null;
                } else {
                    originPHash = cursor.getString(columnIndexOfOriginPHash);
                }
                final int originWidth = cursor.getInt(columnIndexOfOriginWidth);
                final int originHeight = cursor.getInt(columnIndexOfOriginHeight);
                final long createTime = cursor.getLong(columnIndexOfCreateTime);
                // The entity is built from the same twelve columns that the insert writes.
                result = new ImageCacheEntity(id, uploadKey, url, md5, pHash, width, height, originMd5, originPHash, originWidth, originHeight, createTime);
            }
        } finally {
            // Closing the cursor and releasing the pooled query both run even if reading a column
            // throws.
            cursor.close();
            statement.release();
        }
        return result;
    }
}
