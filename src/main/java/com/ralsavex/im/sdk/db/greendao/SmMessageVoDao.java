package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import h.d0.j.b.c.dao.DaoSession2;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SM_MESSAGE_VO".
 */
public class SmMessageVoDao extends AbstractDao<SmMessageVo, Long> {

    public static final String TABLENAME = "SM_MESSAGE_VO";

    /**
     * Properties of entity SmMessageVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ClientId = new Property(0, Long.class, "clientId", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property MotherUid = new Property(2, Long.class, "motherUid", false, "MOTHER_UID");
        public final static Property SonUid = new Property(3, Long.class, "sonUid", false, "SON_UID");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property SendStatus = new Property(5, Integer.class, "sendStatus", false, "SEND_STATUS");
        public final static Property TriggerServerId = new Property(6, Long.class, "triggerServerId", false, "TRIGGER_SERVER_ID");
        public final static Property TriggerClientId = new Property(7, Long.class, "triggerClientId", false, "TRIGGER_CLIENT_ID");
        public final static Property Backward = new Property(8, Boolean.class, "backward", false, "BACKWARD");
    }

    public SmMessageVoDao(DaoConfig config) {
        super(config);
    }

    public SmMessageVoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SM_MESSAGE_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ,\"SERVER_ID\" INTEGER,\"MOTHER_UID\" INTEGER,\"SON_UID\" INTEGER,\"TIMESTAMP\" INTEGER,\"SEND_STATUS\" INTEGER,\"TRIGGER_SERVER_ID\" INTEGER,\"TRIGGER_CLIENT_ID\" INTEGER,\"BACKWARD\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SM_MESSAGE_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmMessageVo entity) {
        stmt.clearBindings();

        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        Long motherUid = entity.getMotherUid();
        if (motherUid != null) {
            stmt.bindLong(3, motherUid);
        }

        Long sonUid = entity.getSonUid();
        if (sonUid != null) {
            stmt.bindLong(4, sonUid);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }

        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(6, sendStatus);
        }

        Long triggerServerId = entity.getTriggerServerId();
        if (triggerServerId != null) {
            stmt.bindLong(7, triggerServerId);
        }

        Long triggerClientId = entity.getTriggerClientId();
        if (triggerClientId != null) {
            stmt.bindLong(8, triggerClientId);
        }

        Boolean backward = entity.getBackward();
        if (backward != null) {
            stmt.bindLong(9, backward ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmMessageVo entity) {
        stmt.clearBindings();

        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        Long motherUid = entity.getMotherUid();
        if (motherUid != null) {
            stmt.bindLong(3, motherUid);
        }

        Long sonUid = entity.getSonUid();
        if (sonUid != null) {
            stmt.bindLong(4, sonUid);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }

        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(6, sendStatus);
        }

        Long triggerServerId = entity.getTriggerServerId();
        if (triggerServerId != null) {
            stmt.bindLong(7, triggerServerId);
        }

        Long triggerClientId = entity.getTriggerClientId();
        if (triggerClientId != null) {
            stmt.bindLong(8, triggerClientId);
        }

        Boolean backward = entity.getBackward();
        if (backward != null) {
            stmt.bindLong(9, backward ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SmMessageVo readEntity(Cursor cursor, int offset) {
        SmMessageVo entity = new SmMessageVo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmMessageVo entity, int offset) {
        entity.setClientId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMotherUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSonUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSendStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTriggerServerId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTriggerClientId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setBackward(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SmMessageVo entity, long rowId) {
        entity.setClientId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmMessageVo entity) {
        if(entity != null) {
            return entity.getClientId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmMessageVo entity) {
        return entity.getClientId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
