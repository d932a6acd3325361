/*
 * Room data access for the AudioRecord table, built around the RoomDatabase passed to the
 * constructor. Inserts go through one insertion adapter. Four shared UPDATE statements change a
 * single column on rows matched by fileName. Two SELECT queries turn cursor rows back into
 * AudioRecord objects. Each write acquires a reusable statement, binds its arguments and runs
 * inside its own transaction before the statement is released. Each read borrows a pooled
 * RoomSQLiteQuery and releases it after the cursor is closed. Every method calls
 * assertNotSuspendingTransaction before it touches the database.
 */
package app.audio.recorder.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AudioRecordDaoImpl implements AudioRecordDao {
    /**
     * Every statement and query runs against this database, and every transaction here is opened
     * and closed on it.
     */
    public final RoomDatabase __db;
    /**
     * Writes whole AudioRecord rows. It binds the entity's fields in the column order given by its
     * createQuery.
     */
    public final EntityInsertionAdapter<AudioRecord> __insertionAdapterOfAudioRecord;
    /**
     * A SharedSQLiteStatement hands out its compiled statement through acquire. Each acquire must
     * be matched by a release, or later callers get a freshly compiled copy instead of the shared
     * one.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateEndTime;
    public final SharedSQLiteStatement __preparedStmtOfUpdateIsDone;
    public final SharedSQLiteStatement __preparedStmtOfUpdateOssPath;
    public final SharedSQLiteStatement __preparedStmtOfUpdateRetryTimes;

    public AudioRecordDaoImpl(RoomDatabase roomDatabase_Impl) {
        super();
        this.__db = roomDatabase_Impl;
        this.__insertionAdapterOfAudioRecord = new EntityInsertionAdapter<AudioRecord>(roomDatabase_Impl) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AudioRecord audioRecord) {
                if(audioRecord.audioType == null) {
                    supportSQLiteStatement.bindNull(1);
                }
                else {
                    supportSQLiteStatement.bindLong(1, ((long)audioRecord.audioType.intValue()));
                }

                if(audioRecord.orderNo == null) {
                    supportSQLiteStatement.bindNull(2);
                }
                else {
                    supportSQLiteStatement.bindString(2, audioRecord.orderNo);
                }

                if(audioRecord.timeStr == null) {
                    supportSQLiteStatement.bindNull(3);
                }
                else {
                    supportSQLiteStatement.bindString(3, audioRecord.timeStr);
                }

                if(audioRecord.startTime == null) {
                    supportSQLiteStatement.bindNull(4);
                }
                else {
                    supportSQLiteStatement.bindString(4, audioRecord.startTime);
                }

                if(audioRecord.endTime == null) {
                    supportSQLiteStatement.bindNull(5);
                }
                else {
                    supportSQLiteStatement.bindString(5, audioRecord.endTime);
                }

                if(audioRecord.fileName == null) {
                    supportSQLiteStatement.bindNull(6);
                }
                else {
                    supportSQLiteStatement.bindString(6, audioRecord.fileName);
                }

                if(audioRecord.filePath == null) {
                    supportSQLiteStatement.bindNull(7);
                }
                else {
                    supportSQLiteStatement.bindString(7, audioRecord.filePath);
                }

                if(audioRecord.ossPath == null) {
                    supportSQLiteStatement.bindNull(8);
                }
                else {
                    supportSQLiteStatement.bindString(8, audioRecord.ossPath);
                }

                supportSQLiteStatement.bindLong(9, ((long)audioRecord.retryTimes));
                supportSQLiteStatement.bindLong(10, ((long)audioRecord.isDone));
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that clashes with an existing row on a unique or
                // primary key replaces that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `AudioRecord` (`audioType`,`orderNo`,`timeStr`,`startTime`,`endTime`,`fileName`,`filePath`,`ossPath`,`retryTimes`,`isDone`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // the two delete statements are built but not kept
        new SharedSQLiteStatement(roomDatabase_Impl) {
            @Override
            public String createQuery() {
                return "delete from AudioRecord";
            }
        };
        new SharedSQLiteStatement(roomDatabase_Impl) {
            @Override
            public String createQuery() {
                return "delete from AudioRecord where orderNo=?";
            }
        };
        // All four update statements match rows by fileName. A call changes every row that shares
        // that file name, and none if the name is absent.
        this.__preparedStmtOfUpdateRetryTimes = new SharedSQLiteStatement(roomDatabase_Impl) {
            @Override
            public String createQuery() {
                return "UPDATE AudioRecord SET retryTimes= ? WHERE fileName = ?";
            }
        };
        this.__preparedStmtOfUpdateIsDone = new SharedSQLiteStatement(roomDatabase_Impl) {
            @Override
            public String createQuery() {
                return "UPDATE AudioRecord SET isDone= ? WHERE fileName = ?";
            }
        };
        this.__preparedStmtOfUpdateEndTime = new SharedSQLiteStatement(roomDatabase_Impl) {
            @Override
            public String createQuery() {
                return "UPDATE AudioRecord SET endTime= ? WHERE fileName = ?";
            }
        };
        this.__preparedStmtOfUpdateOssPath = new SharedSQLiteStatement(roomDatabase_Impl) {
            @Override
            public String createQuery() {
                return "UPDATE AudioRecord SET ossPath= ? WHERE fileName = ?";
            }
        };
    }

    @Override
    public void insert(AudioRecord record) {
        // Throws early if the calling thread is inside a suspending Room transaction, where a
        // blocking call like this one is not allowed.
        this.__db.assertNotSuspendingTransaction();
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached. If the insert throws, the transaction is rolled back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAudioRecord.insert(record);
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateEndTime(String endTime, String fileName) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts. Both the failure path
        // and the success path release it only after endTransaction.
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateEndTime.acquire();
        statement.bindString(1, endTime);
        statement.bindString(2, fileName);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        catch(Throwable throwable) {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateEndTime.release(statement);
            throw throwable;
        }
        this.__db.endTransaction();
        this.__preparedStmtOfUpdateEndTime.release(statement);
    }

    @Override
    public void updateIsDone(int isDone, String fileName) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateIsDone.acquire();
        statement.bindLong(1, ((long)isDone));
        if(fileName == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, fileName);
        }

        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        catch(Throwable throwable) {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateIsDone.release(statement);
            throw throwable;
        }
        this.__db.endTransaction();
        this.__preparedStmtOfUpdateIsDone.release(statement);
    }

    @Override
    public void updateOssPath(String ossPath, String fileName) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateOssPath.acquire();
        statement.bindString(1, ossPath);
        statement.bindString(2, fileName);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        catch(Throwable throwable) {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateOssPath.release(statement);
            throw throwable;
        }
        this.__db.endTransaction();
        this.__preparedStmtOfUpdateOssPath.release(statement);
    }

    @Override
    public void updateRetryTimes(int retryTimes, String fileName) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateRetryTimes.acquire();
        statement.bindLong(1, ((long)retryTimes));
        if(fileName == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, fileName);
        }

        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        catch(Throwable throwable) {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateRetryTimes.release(statement);
            throw throwable;
        }
        this.__db.endTransaction();
        this.__preparedStmtOfUpdateRetryTimes.release(statement);
    }

    @Override
    public List<AudioRecord> selectByIsDone(int isDone) {
        // Borrows a pooled query sized for one argument. The finally block returns it to the pool
        // after the cursor is closed, whether or not mapping succeeds.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from AudioRecord where isDone=?", 1);
        query.bindLong(1, ((long)isDone));
        this.__db.assertNotSuspendingTransaction();
        // The cursor is used as returned, not copied, and no cancellation signal is attached.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a mismatch between the table and these names fails
            // here.
            int audioTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audioType");
            int orderNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNo");
            int timeStrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int ossPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ossPath");
            int retryTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryTimes");
            int isDoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDone");
            // The list is presized to the row count, so adding rows does not trigger regrowth.
            ArrayList<AudioRecord> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                // Nullable columns are checked with isNull before being read, so a stored NULL
                // becomes a Java null rather than a number. retryTimes and isDone are read
                // directly as ints.
                Integer audioType = cursor.isNull(audioTypeIndex) ? null : cursor.getInt(audioTypeIndex);
                String orderNo = cursor.isNull(orderNoIndex) ? null : cursor.getString(orderNoIndex);
                String timeStr = cursor.isNull(timeStrIndex) ? null : cursor.getString(timeStrIndex);
                String startTime = cursor.isNull(startTimeIndex) ? null : cursor.getString(startTimeIndex);
                String endTime = cursor.isNull(endTimeIndex) ? null : cursor.getString(endTimeIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String filePath = cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex);
                String ossPath = cursor.isNull(ossPathIndex) ? null : cursor.getString(ossPathIndex);
                // Constructor arguments follow the same column order as the insert binding, ending
                // with retryTimes and isDone.
                list.add(new AudioRecord(audioType, orderNo, timeStr, startTime, endTime, fileName, filePath, ossPath, cursor.getInt(retryTimesIndex), cursor.getInt(isDoneIndex)));
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<AudioRecord> selectByOrderNo(String orderNo) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from AudioRecord where orderNo=?", 1);
        query.bindString(1, orderNo);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int audioTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "audioType");
            int orderNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderNo");
            int timeStrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int ossPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ossPath");
            int retryTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryTimes");
            int isDoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDone");
            ArrayList<AudioRecord> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                Integer audioType = cursor.isNull(audioTypeIndex) ? null : cursor.getInt(audioTypeIndex);
                // The value is read back from each row rather than taken from the parameter. With
                // the equality filter, it always equals that parameter.
                String rowOrderNo = cursor.isNull(orderNoIndex) ? null : cursor.getString(orderNoIndex);
                String timeStr = cursor.isNull(timeStrIndex) ? null : cursor.getString(timeStrIndex);
                String startTime = cursor.isNull(startTimeIndex) ? null : cursor.getString(startTimeIndex);
                String endTime = cursor.isNull(endTimeIndex) ? null : cursor.getString(endTimeIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String filePath = cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex);
                String ossPath = cursor.isNull(ossPathIndex) ? null : cursor.getString(ossPathIndex);
                list.add(new AudioRecord(audioType, rowOrderNo, timeStr, startTime, endTime, fileName, filePath, ossPath, cursor.getInt(retryTimesIndex), cursor.getInt(isDoneIndex)));
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }
}
