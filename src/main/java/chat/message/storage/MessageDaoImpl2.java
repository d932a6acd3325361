/*
 * Implements the message DAO over a Room table of conversation messages. On write it turns each
 * entity's eight fields into statement parameters, and on read it turns result rows back into
 * entity objects. The constructor builds the reusable statements once: an insert-or-replace
 * adapter, an update-by-id adapter, and two shared statements for a bulk status change and a full
 * delete. Each suspend-style method wraps its work in a Callable and hands it, with the caller's
 * Continuation, to the coroutine helpers. Every write opens its own transaction and ends it in
 * finally, so a thrown exception rolls the write back. One read returns a Flow that reruns
 * whenever the table changes, while the single-row lookup runs once.
 */
package chat.message.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.MsgStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class MessageDaoImpl2 implements ConversationMessageDao {
    /**
     * Every callable runs against this database, and its begin and end transaction calls bracket
     * each write.
     */
    public final RoomDatabase database;
    /**
     * Writes whole rows with INSERT OR REPLACE, so an entity whose key conflicts with an existing
     * row replaces that row instead of failing.
     */
    public final EntityInsertionAdapter<ConversationMessageEntity> insertAdapter;
    /**
     * Maps a MsgStatus to the string stored in the status column for both adapters and for
     * updateStatus; the read paths map the string back with MsgStatus.valueOf instead.
     */
    public final MsgStatusConverter converter;
    /**
     * Only its update form is used here: it finds a row by id and rewrites every column.
     */
    public final EntityDeletionOrUpdateAdapter<ConversationMessageEntity> deleteOrUpdateAdapter;
    /**
     * Compiled once and shared, so each use must pair acquire with release before the statement
     * can be handed out again.
     */
    public final SharedSQLiteStatement updateStatusStatement;
    /**
     * Shared the same way as updateStatusStatement, with the same acquire and release pairing.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public MessageDaoImpl2(RoomDatabase __db) {
        // Created once and reused by every bind call of both adapters and by updateStatus.
        this.converter = new MsgStatusConverter();
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<ConversationMessageEntity>(__db) {
            // The column order here fixes the parameter positions used in bind, from id at 1 to
            // content at 8.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `conversation_messages` (`id`,`serverId`,`fromUid`,`conversationId`,`status`,`time`,`type`,`content`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // The primitive fields id, fromUid, conversationId and time are always bound as longs.
            // The nullable ones (serverId, the converted status, type and content) get an explicit
            // SQL NULL when absent.
            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationMessageEntity value) {
                stmt.bindLong(1, value.id);
                if ((value.serverId == null)) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.serverId);
                }
                stmt.bindLong(3, value.fromUid);
                stmt.bindLong(4, value.conversationId);
                // The status goes through the converter; if the converter returns null, the column
                // is stored as NULL.
                final String _tmp = MessageDaoImpl2.this.converter.convert(value.status);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                stmt.bindLong(6, value.time);
                if (value.type == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.type);
                }
                if (value.content == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.content);
                }
            }
        };
        this.deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConversationMessageEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation abort this statement, and the error
                // reaches update's caller; the row is found through parameter 9.
                return "UPDATE OR ABORT `conversation_messages` SET `id` = ?,`serverId` = ?,`fromUid` = ?,`conversationId` = ?,`status` = ?,`time` = ?,`type` = ?,`content` = ? WHERE `id` = ?";
            }

            // Positions 1 to 8 are bound exactly as in the insert adapter, plus the id again at 9
            // for the WHERE clause. Both come from value.id, so the id column is rewritten with
            // its own value.
            @Override
            public void bind(SupportSQLiteStatement stmt, ConversationMessageEntity value) {
                stmt.bindLong(1, value.id);
                if ((value.serverId == null)) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.serverId);
                }
                stmt.bindLong(3, value.fromUid);
                stmt.bindLong(4, value.conversationId);
                final String _tmp = MessageDaoImpl2.this.converter.convert(value.status);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                stmt.bindLong(6, value.time);
                if (value.type == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.type);
                }
                if (value.content == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.content);
                }
                stmt.bindLong(9, value.id);
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Example: status S, time 1000 and conversation 5 set S on every row in
                // conversation 5 whose time is 1000 or less. A row at time 1001, or one in
                // conversation 6, keeps its status.
                final String _query = "UPDATE conversation_messages SET status = ? WHERE time <= ? AND conversationId = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so every row in the table is removed.
                final String _query = "DELETE FROM conversation_messages";
                return _query;
            }
        };
    }

    /**
     * Suspends until the delete finishes, then resumes with the number of rows removed; on an
     * empty table that number is 0.
     */
    @Override
    public Object deleteAll(Continuation<? super Integer> $completion) {
        // The true flag marks this as transactional work for the coroutine helper; the callable
        // still begins and ends its own transaction inside.
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            // A handle the instrumentation hooks attach to; this class never reads it.
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Integer call() throws Exception {
                // The pre hook runs before any database work; the matching hook sits in finally,
                // so it runs even when the statement throws.
                NBSRunnableInstrumentation.preRunMethod(this);
                // Acquired before the transaction and released in finally after it ends, so the
                // shared statement is always returned, even on failure.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    // Without this mark, endTransaction rolls back. An exception from
                    // executeUpdateDelete skips the mark, so a failed delete leaves the table
                    // unchanged.
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Inserts the whole list in one transaction: either every row lands or, on an exception, none
     * do. Because each element uses INSERT OR REPLACE, a later element with the same key as an
     * earlier one overwrites it.
     */
    @Override
    public Object insertAll(final List<ConversationMessageEntity> messages, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                database.beginTransaction();
                try {
                    insertAdapter.insert(messages);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Example: ids [3, 7] produce "... IN (?,?) ORDER BY time DESC", with 3 bound at position 1
     * and 7 at position 2. Rows come back newest first. An empty list produces "IN ()" with no
     * arguments, which matches no rows.
     */
    @Override
    public Flow<List<ConversationMessageEntity>> getMessagesByConversations(List<Long> conversationIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM conversation_messages WHERE conversationId IN (");
        // One size value drives both the placeholder count and the argument count, so the two
        // always agree.
        final int _inputSize = conversationIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY time DESC");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // Taken from Room's query pool and released only by the finalize below, not after each
        // run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Starts at 1 because SQLite parameter positions are 1-based.
        int _argIndex = 1;
        for (Long _item : conversationIds) {
            // A null id is bound as SQL NULL, which an IN test never matches.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The false flag means no transaction. The table name tells Room to rerun the callable and
        // emit a fresh list whenever conversation_messages changes, including after this class's
        // own writes.
        return CoroutinesRoom.createFlow(database, false, new String[]{"conversation_messages"}, new Callable<List<ConversationMessageEntity>>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public List<ConversationMessageEntity> call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The same bound statement is queried on every emission, with no cancellation
                // signal.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run and reused for every row;
                    // a missing column throws here.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                    final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    // Presized to the cursor's row count so the list does not regrow while
                    // filling.
                    final List<ConversationMessageEntity> _result = new ArrayList<ConversationMessageEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ConversationMessageEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);

                        // serverId is a nullable Long, so a NULL column stays null instead of
                        // becoming 0.
                        final Long _tmpServerId;
                        if (_cursor.isNull(_cursorIndexOfServerId)) {
                            _tmpServerId = null;
                        } else {
                            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                        }

                        final long _tmpFromUid;
                        _tmpFromUid = _cursor.getLong(_cursorIndexOfFromUid);

                        final long _tmpConversationId;
                        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);

                        final MsgStatus _tmpStatus;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfStatus);
                        }
                        // Reads skip the converter: the stored string, or null for a NULL column,
                        // goes straight to MsgStatus.valueOf.
                        _tmpStatus = MsgStatus.valueOf(_tmp);

                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);

                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }

                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        // The arguments follow the table's column order, from id through content.
                        _item = new ConversationMessageEntity(_tmpId, _tmpServerId, _tmpFromUid, _tmpConversationId, _tmpStatus, _tmpTime, _tmpType, _tmpContent);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, but the statement stays bound for the
                    // next emission.
                    _cursor.close();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }

            // The query is reused on every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Resumes with the number of rows changed: 1 when a row with message.id exists and 0
     * otherwise. No row is ever inserted by this call.
     */
    @Override
    public Object update(ConversationMessageEntity message, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Integer call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                database.beginTransaction();
                try {
                    // handle returns the count of rows the update touched.
                    Integer _total = deleteOrUpdateAdapter.handle(message);
                    database.setTransactionSuccessful();
                    return _total;
                } finally {
                    database.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Resumes with the matching entity, or with null when no row has that id.
     */
    @Override
    public Object getMessageById(long id, Continuation<? super ConversationMessageEntity> $completion) {
        final String _sql = "SELECT * FROM conversation_messages WHERE id = ?";
        // Takes a pooled query with one argument slot; it is released in the callable's finally,
        // so it serves a single run.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, id);
        // Passed to the coroutine helper so that cancelling the caller's coroutine can cancel this
        // read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag makes this a plain read, with no transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ConversationMessageEntity>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public ConversationMessageEntity call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
                    final int _cursorIndexOfFromUid = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUid");
                    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final ConversationMessageEntity _result;
                    // Only the first row is read; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Long _tmpServerId;
                        if (_cursor.isNull(_cursorIndexOfServerId)) {
                            _tmpServerId = null;
                        } else {
                            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                        }
                        final long _tmpFromUid;
                        _tmpFromUid = _cursor.getLong(_cursorIndexOfFromUid);
                        final long _tmpConversationId;
                        _tmpConversationId = _cursor.getLong(_cursorIndexOfConversationId);
                        final MsgStatus _tmpStatus;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _tmpStatus = MsgStatus.valueOf(_tmp);
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        _result = new ConversationMessageEntity(_tmpId, _tmpServerId, _tmpFromUid, _tmpConversationId, _tmpStatus, _tmpTime, _tmpType, _tmpContent);
                    } else {
                        // An empty cursor yields null rather than an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Unlike the Flow query, this pooled statement goes back to the pool right
                    // after its single run.
                    statement.release();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * The method takes conversationId, time and status, but the query binds them in reverse:
     * status at 1, time at 2, conversationId at 3.
     */
    @Override
    public Object updateStatus(final long conversationId, final long time, final MsgStatus newStatus,
                               Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Unit call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
                int _argIndex = 1;
                // A null from the converter is stored as NULL in every matched row.
                final String _tmp = converter.convert(newStatus);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, time);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, conversationId);
                database.beginTransaction();
                try {
                    // The count of changed rows is discarded; the caller only gets Unit, even when
                    // no row matched.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Released after endTransaction, in finally, so the shared statement returns
                    // on failure too.
                    updateStatusStatement.release(_stmt);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }

    /**
     * Resumes with the row id from insertAndReturnId. Under OR REPLACE, a conflicting row is
     * replaced, and the id returned is that of the newly written row.
     */
    @Override
    public Object insert(final ConversationMessageEntity message, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Long call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                database.beginTransaction();
                try {
                    // Runs inside the transaction opened just above, so a thrown exception leaves
                    // no partial row.
                    long _result = insertAdapter.insertAndReturnId(message);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Ends the transaction whether or not the insert succeeded; without
                    // setTransactionSuccessful it rolls back.
                    database.endTransaction();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, $completion);
    }
}
