/*
 * Room data-access implementation for the biz_messages table, with one insert, three deletes and
 * one observable query. Each write builds a Callable that CoroutinesRoom.execute runs as a
 * suspending call: the Callable opens a transaction, runs a prepared statement and commits only if
 * that statement returns normally. The delete statements are SharedSQLiteStatement instances built
 * once in the constructor, then acquired and released around each call. The read path returns a
 * Flow that reruns its query whenever Room reports a change to biz_messages. Every Callable wraps
 * its work in instrumentation hooks that do not alter the result.
 */
package chat.message.storage;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class MessageDaoImpl implements BizMessageDao {
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByTimeAndType;
    public final SharedSQLiteStatement __preparedStmtOfDeleteTempMessages;
    /**
     * Binds one entity into the INSERT OR REPLACE statement; it is built once and reused for every
     * insert.
     */
    public final EntityInsertionAdapter<BizMessageEntity> __insertionAdapterOfBizMessageEntity;

    public MessageDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBizMessageEntity = new EntityInsertionAdapter<BizMessageEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity with id 0 is written without an
                // explicit id. Any other id is written as given and, under OR REPLACE, replaces a
                // row it conflicts with.
                return "INSERT OR REPLACE INTO `biz_messages` (`id`,`conversationId`,`time`,`type`,`isTempMsg`,`content`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BizMessageEntity bizMessageEntity) {
                // Positions are 1-based and follow the column order in the query above; changing
                // either side alone puts values in the wrong columns.
                supportSQLiteStatement.bindLong(1, bizMessageEntity.id);
                if (bizMessageEntity.conversationId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, bizMessageEntity.conversationId.longValue());
                }
                supportSQLiteStatement.bindLong(3, bizMessageEntity.time);
                if (bizMessageEntity.type == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, bizMessageEntity.type);
                }
                // The boolean is stored as 1 or 0, which both the isTempMsg = 1 delete and the !=
                // 0 read rely on.
                supportSQLiteStatement.bindLong(5, bizMessageEntity.isTempMsg ? 1 : 0);
                if (bizMessageEntity.content == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, bizMessageEntity.content);
                }
            }
        };
        this.__preparedStmtOfDeleteByTimeAndType = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // One compiled statement shared across calls: acquire hands it out, release
                // returns it, and each caller rebinds both parameters before executing.
                return "DELETE FROM biz_messages WHERE time = ? AND type = ?";
            }
        };
        this.__preparedStmtOfDeleteTempMessages = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM biz_messages WHERE isTempMsg = 1";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM biz_messages";
            }
        };
    }

    @Override
    public Object deleteAll(Continuation<? super Integer> continuation) {
        // The true flag has Room run the Callable inside a transaction; the Object returned is the
        // suspend result, which is the number of deleted rows.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Integer call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Integer result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Integer doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                SupportSQLiteStatement acquire = MessageDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction in finally rolls the delete back. The statement is still
                // released, so the shared instance stays usable.
                MessageDaoImpl.this.__db.beginTransaction();
                try {
                    // Counts the rows removed; for example, a table of 5 rows gives 5 and an empty
                    // table gives 0.
                    Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                    MessageDaoImpl.this.__db.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    MessageDaoImpl.this.__db.endTransaction();
                    MessageDaoImpl.this.__preparedStmtOfDeleteAll.release(acquire);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final BizMessageEntity bizMessageEntity, Continuation<? super Long> continuation) {
        // Same transaction pattern as deleteAll, but no shared statement is acquired, because the
        // insertion adapter manages its own.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Long call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Long result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Long doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                MessageDaoImpl.this.__db.beginTransaction();
                try {
                    // Returns the row id of the row written, whether it was newly inserted or
                    // replaced an existing one.
                    long insertAndReturnId = MessageDaoImpl.this.__insertionAdapterOfBizMessageEntity.insertAndReturnId(bizMessageEntity);
                    MessageDaoImpl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    MessageDaoImpl.this.__db.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<BizMessageEntity>> getMessagesSince(final long time) {
        // The query is acquired once per call of getMessagesSince and reused by every emission of
        // the flow, so it cannot be released after the first run.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM biz_messages WHERE  time >= ?", 1);
        // Inclusive bound: with time = 1000, a row whose time is 1000 is included.
        acquire.bindLong(1, time);
        // false means each run is not wrapped in a transaction. The table list makes Room rerun
        // doCall and emit a fresh list after any change to biz_messages, including the inserts and
        // deletes in this class.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"biz_messages"}, new Callable<List<BizMessageEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<BizMessageEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                List<BizMessageEntity> result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            @Override
            public void finalize() {
                // The shared query is released only when this Callable is finalized, since the
                // flow may run it again at any point before then.
                acquire.release();
            }

            public List<BizMessageEntity> doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Cursor query = DBUtil.query(MessageDaoImpl.this.__db, acquire, false, null);
                try {
                    // Columns are looked up by name on each run, so the order of SELECT * does not
                    // matter; a missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "conversationId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "time");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "isTempMsg");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "content");
                    // Presized to the row count; an empty result yields an empty list, not null.
                    ArrayList<BizMessageEntity> messages = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        long id = query.getLong(columnIndexOrThrow);
                        Long conversationId = null;
                        // Checked with isNull first so that a NULL conversationId stays null
                        // instead of being read as 0.
                        if (!query.isNull(columnIndexOrThrow2)) {
                            conversationId = Long.valueOf(query.getLong(columnIndexOrThrow2));
                        }
                        long time = query.getLong(columnIndexOrThrow3);
                        String content = null;
                        String type = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                        // Any nonzero value reads as true, matching the 1 or 0 written by bind.
                        boolean isTempMsg = query.getInt(columnIndexOrThrow5) != 0;
                        if (!query.isNull(columnIndexOrThrow6)) {
                            content = query.getString(columnIndexOrThrow6);
                        }
                        messages.add(new BizMessageEntity(id, conversationId, time, type, isTempMsg, content));
                    }
                    return messages;
                } finally {
                    // The cursor is closed even when a column lookup throws, but the query itself
                    // stays acquired for the next run.
                    query.close();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        });
    }

    @Override
    public Object deleteByTimeAndType(final long time, final String type, Continuation<? super Integer> continuation) {
        // The time and type parameters are captured as finals so the Callable can bind them later,
        // when Room runs it.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Integer call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Integer result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Integer doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                SupportSQLiteStatement acquire = MessageDaoImpl.this.__preparedStmtOfDeleteByTimeAndType.acquire();
                acquire.bindLong(1, time);
                String value = type;
                // A null type binds SQL NULL. Because type = NULL is never true in SQL, no row
                // matches and the call returns 0.
                if (value == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, value);
                }
                MessageDaoImpl.this.__db.beginTransaction();
                try {
                    Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                    MessageDaoImpl.this.__db.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    MessageDaoImpl.this.__db.endTransaction();
                    MessageDaoImpl.this.__preparedStmtOfDeleteByTimeAndType.release(acquire);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteTempMessages(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Integer call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Integer result = doCall();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }

            public Integer doCall() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                SupportSQLiteStatement acquire = MessageDaoImpl.this.__preparedStmtOfDeleteTempMessages.acquire();
                MessageDaoImpl.this.__db.beginTransaction();
                try {
                    // Counts only rows with isTempMsg = 1; for example, 3 temp rows among 10 gives
                    // 3 and leaves the other 7.
                    Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                    MessageDaoImpl.this.__db.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    MessageDaoImpl.this.__db.endTransaction();
                    MessageDaoImpl.this.__preparedStmtOfDeleteTempMessages.release(acquire);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, continuation);
    }
}
