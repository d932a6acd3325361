package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import h.d0.j.b.c.dao.DaoSession2;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_MESSAGE_VO".
 */
public class SystemMessageVoDao extends AbstractDao<SystemMessageVo, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE_VO";

    /**
     * Properties of entity SystemMessageVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "_id");
        public final static Property Tid = new Property(1, String.class, "tid", false, "TID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        public final static Property ReadStatus = new Property(4, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property OriginalContent = new Property(5, String.class, "originalContent", false, "ORIGINAL_CONTENT");
        public final static Property CoverSrc = new Property(6, String.class, "coverSrc", false, "COVER_SRC");
        public final static Property ShowCount = new Property(7, Integer.class, "showCount", false, "SHOW_COUNT");
        public final static Property JumpType = new Property(8, String.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpKey = new Property(9, String.class, "jumpKey", false, "JUMP_KEY");
        public final static Property JumpValue = new Property(10, String.class, "jumpValue", false, "JUMP_VALUE");
        public final static Property SubTitle = new Property(11, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property SubContent = new Property(12, String.class, "subContent", false, "SUB_CONTENT");
        public final static Property SubImage = new Property(13, String.class, "subImage", false, "SUB_IMAGE");
        public final static Property SubImageWidth = new Property(14, Integer.class, "subImageWidth", false, "SUB_IMAGE_WIDTH");
        public final static Property SubImageHeight = new Property(15, Integer.class, "subImageHeight", false, "SUB_IMAGE_HEIGHT");
        public final static Property RouterUrl = new Property(16, String.class, "routerUrl", false, "ROUTER_URL");
        public final static Property GroupId = new Property(17, Long.class, "groupId", false, "GROUP_ID");
        public final static Property SubType = new Property(18, Integer.class, "subType", false, "SUB_TYPE");
        public final static Property Reserve1 = new Property(19, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(20, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(21, String.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(22, String.class, "reserve4", false, "RESERVE4");
        public final static Property Reserve5 = new Property(23, String.class, "reserve5", false, "RESERVE5");
    }

    public SystemMessageVoDao(DaoConfig config) {
        super(config);
    }

    public SystemMessageVoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ,\"TID\" TEXT,\"TYPE\" INTEGER,\"TIME\" INTEGER,\"READ_STATUS\" INTEGER,\"ORIGINAL_CONTENT\" TEXT,\"COVER_SRC\" TEXT,\"SHOW_COUNT\" INTEGER,\"JUMP_TYPE\" TEXT,\"JUMP_KEY\" TEXT,\"JUMP_VALUE\" TEXT,\"SUB_TITLE\" TEXT,\"SUB_CONTENT\" TEXT,\"SUB_IMAGE\" TEXT,\"SUB_IMAGE_WIDTH\" INTEGER,\"SUB_IMAGE_HEIGHT\" INTEGER,\"ROUTER_URL\" TEXT,\"GROUP_ID\" INTEGER,\"SUB_TYPE\" INTEGER,\"RESERVE1\" TEXT,\"RESERVE2\" TEXT,\"RESERVE3\" TEXT,\"RESERVE4\" TEXT,\"RESERVE5\" TEXT);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_SYSTEM_MESSAGE_VO_TID ON \"SYSTEM_MESSAGE_VO\"" +
                " (\"TID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_SYSTEM_MESSAGE_VO_GROUP_ID ON \"SYSTEM_MESSAGE_VO\"" +
                " (\"GROUP_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMessageVo entity) {
        stmt.clearBindings();

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }

        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(5, readStatus);
        }

        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(6, originalContent);
        }

        String coverSrc = entity.getCoverSrc();
        if (coverSrc != null) {
            stmt.bindString(7, coverSrc);
        }

        Integer showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindLong(8, showCount);
        }

        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(9, jumpType);
        }

        String jumpKey = entity.getJumpKey();
        if (jumpKey != null) {
            stmt.bindString(10, jumpKey);
        }

        String jumpValue = entity.getJumpValue();
        if (jumpValue != null) {
            stmt.bindString(11, jumpValue);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(12, subTitle);
        }

        String subContent = entity.getSubContent();
        if (subContent != null) {
            stmt.bindString(13, subContent);
        }

        String subImage = entity.getSubImage();
        if (subImage != null) {
            stmt.bindString(14, subImage);
        }

        Integer subImageWidth = entity.getSubImageWidth();
        if (subImageWidth != null) {
            stmt.bindLong(15, subImageWidth);
        }

        Integer subImageHeight = entity.getSubImageHeight();
        if (subImageHeight != null) {
            stmt.bindLong(16, subImageHeight);
        }

        String routerUrl = entity.getRouterUrl();
        if (routerUrl != null) {
            stmt.bindString(17, routerUrl);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(18, groupId);
        }

        Integer subType = entity.getSubType();
        if (subType != null) {
            stmt.bindLong(19, subType);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(21, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(22, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(23, reserve4);
        }

        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(24, reserve5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessageVo entity) {
        stmt.clearBindings();

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }

        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(5, readStatus);
        }

        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(6, originalContent);
        }

        String coverSrc = entity.getCoverSrc();
        if (coverSrc != null) {
            stmt.bindString(7, coverSrc);
        }

        Integer showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindLong(8, showCount);
        }

        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(9, jumpType);
        }

        String jumpKey = entity.getJumpKey();
        if (jumpKey != null) {
            stmt.bindString(10, jumpKey);
        }

        String jumpValue = entity.getJumpValue();
        if (jumpValue != null) {
            stmt.bindString(11, jumpValue);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(12, subTitle);
        }

        String subContent = entity.getSubContent();
        if (subContent != null) {
            stmt.bindString(13, subContent);
        }

        String subImage = entity.getSubImage();
        if (subImage != null) {
            stmt.bindString(14, subImage);
        }

        Integer subImageWidth = entity.getSubImageWidth();
        if (subImageWidth != null) {
            stmt.bindLong(15, subImageWidth);
        }

        Integer subImageHeight = entity.getSubImageHeight();
        if (subImageHeight != null) {
            stmt.bindLong(16, subImageHeight);
        }

        String routerUrl = entity.getRouterUrl();
        if (routerUrl != null) {
            stmt.bindString(17, routerUrl);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(18, groupId);
        }

        Integer subType = entity.getSubType();
        if (subType != null) {
            stmt.bindLong(19, subType);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(20, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(21, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(22, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(23, reserve4);
        }

        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(24, reserve5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemMessageVo readEntity(Cursor cursor, int offset) {
        SystemMessageVo entity = new SystemMessageVo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemMessageVo entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setReadStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOriginalContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoverSrc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setJumpType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJumpKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJumpValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubImage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubImageWidth(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSubImageHeight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRouterUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGroupId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSubType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setReserve1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReserve2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReserve3(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReserve4(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setReserve5(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemMessageVo entity, long rowId) {
        entity.setMsgId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemMessageVo entity) {
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemMessageVo entity) {
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
