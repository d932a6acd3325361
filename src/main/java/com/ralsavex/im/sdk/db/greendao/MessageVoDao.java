package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import h.d0.j.b.c.dao.DaoSession2;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_VO".
 */
public class MessageVoDao extends AbstractDao<MessageVo, Long> {

    public static final String TABLENAME = "MESSAGE_VO";

    /**
     * Properties of entity MessageVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ClientId = new Property(0, Long.class, "clientId", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property TargetUid = new Property(2, Long.class, "targetUid", false, "TARGET_UID");
        public final static Property FromName = new Property(3, String.class, "fromName", false, "FROM_NAME");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property IsReceived = new Property(6, Boolean.class, "isReceived", false, "IS_RECEIVED");
        public final static Property SendStatus = new Property(7, Integer.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ReadStatus = new Property(8, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property TextContent = new Property(9, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property SupportText = new Property(10, String.class, "supportText", false, "SUPPORT_TEXT");
        public final static Property ImgMd5 = new Property(11, String.class, "imgMd5", false, "IMG_MD5");
        public final static Property ImgUrl = new Property(12, String.class, "imgUrl", false, "IMG_URL");
        public final static Property ImgLocalPath = new Property(13, String.class, "imgLocalPath", false, "IMG_LOCAL_PATH");
        public final static Property ImgWidth = new Property(14, Integer.class, "imgWidth", false, "IMG_WIDTH");
        public final static Property ImgHeight = new Property(15, Integer.class, "imgHeight", false, "IMG_HEIGHT");
        public final static Property ImgOriginal = new Property(16, String.class, "imgOriginal", false, "IMG_ORIGINAL");
        public final static Property ImgSize = new Property(17, String.class, "imgSize", false, "IMG_SIZE");
        public final static Property FaceGid = new Property(18, String.class, "faceGid", false, "FACE_GID");
        public final static Property FaceSid = new Property(19, String.class, "faceSid", false, "FACE_SID");
        public final static Property VideoPicMd5 = new Property(20, String.class, "videoPicMd5", false, "VIDEO_PIC_MD5");
        public final static Property VideoPicUrl = new Property(21, String.class, "videoPicUrl", false, "VIDEO_PIC_URL");
        public final static Property VideoLocalPicPath = new Property(22, String.class, "videoLocalPicPath", false, "VIDEO_LOCAL_PIC_PATH");
        public final static Property VideoMd5 = new Property(23, String.class, "videoMd5", false, "VIDEO_MD5");
        public final static Property VideoUrl = new Property(24, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoLocalPath = new Property(25, String.class, "videoLocalPath", false, "VIDEO_LOCAL_PATH");
        public final static Property VideoSize = new Property(26, Long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property VideoLength = new Property(27, Long.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property RiskTipJson = new Property(28, String.class, "riskTipJson", false, "RISK_TIP_JSON");
        public final static Property InfoId = new Property(29, String.class, "infoId", false, "INFO_ID");
        public final static Property CoterieId = new Property(30, String.class, "coterieId", false, "COTERIE_ID");
        public final static Property OriginalContent = new Property(31, String.class, "originalContent", false, "ORIGINAL_CONTENT");
        public final static Property Extend = new Property(32, String.class, "extend", false, "EXTEND");
        public final static Property UnknowType = new Property(33, Boolean.class, "unknowType", false, "UNKNOW_TYPE");
        public final static Property Reserve1 = new Property(34, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(35, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(36, String.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(37, String.class, "reserve4", false, "RESERVE4");
        public final static Property Reserve5 = new Property(38, String.class, "reserve5", false, "RESERVE5");
        public final static Property MapImgUrl = new Property(39, String.class, "mapImgUrl", false, "MAP_IMG_URL");
        public final static Property GoodsTitle = new Property(40, String.class, "goodsTitle", false, "GOODS_TITLE");
        public final static Property GoodsPic = new Property(41, String.class, "goodsPic", false, "GOODS_PIC");
        public final static Property GoodsPrice = new Property(42, String.class, "goodsPrice", false, "GOODS_PRICE");
        public final static Property GoodsId = new Property(43, String.class, "goodsId", false, "GOODS_ID");
        public final static Property Freight = new Property(44, String.class, "freight", false, "FREIGHT");
        public final static Property CanPoke = new Property(45, Boolean.class, "canPoke", false, "CAN_POKE");
        public final static Property TriggerMsgId = new Property(46, Long.class, "triggerMsgId", false, "TRIGGER_MSG_ID");
        public final static Property PokeId = new Property(47, String.class, "pokeId", false, "POKE_ID");
        public final static Property PokeType = new Property(48, Integer.class, "pokeType", false, "POKE_TYPE");
        public final static Property PokeTime = new Property(49, Long.class, "pokeTime", false, "POKE_TIME");
        public final static Property PokeReadStatus = new Property(50, Integer.class, "pokeReadStatus", false, "POKE_READ_STATUS");
        public final static Property PokeTitle = new Property(51, String.class, "pokeTitle", false, "POKE_TITLE");
        public final static Property PokeSceneType = new Property(52, String.class, "pokeSceneType", false, "POKE_SCENE_TYPE");
        public final static Property GoodsPriceCent = new Property(53, String.class, "goodsPriceCent", false, "GOODS_PRICE_CENT");
        public final static Property VoiceFromStatusText = new Property(54, String.class, "voiceFromStatusText", false, "VOICE_FROM_STATUS_TEXT");
        public final static Property VoiceToStatusText = new Property(55, String.class, "voiceToStatusText", false, "VOICE_TO_STATUS_TEXT");
        public final static Property VoiceStatusType = new Property(56, String.class, "voiceStatusType", false, "VOICE_STATUS_TYPE");
        public final static Property VoiceExtend = new Property(57, String.class, "voiceExtend", false, "VOICE_EXTEND");
        public final static Property IsBackward = new Property(58, Boolean.class, "isBackward", false, "IS_BACKWARD");
        public final static Property TriggerMsgClientId = new Property(59, Long.class, "triggerMsgClientId", false, "TRIGGER_MSG_CLIENT_ID");
        public final static Property Phash = new Property(60, String.class, "phash", false, "PHASH");
        public final static Property ShowStatus = new Property(61, Integer.class, "showStatus", false, "SHOW_STATUS");
        public final static Property Metric = new Property(62, String.class, "metric", false, "METRIC");
        public final static Property Longitude = new Property(63, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(64, String.class, "latitude", false, "LATITUDE");
        public final static Property OrderId = new Property(65, String.class, "orderId", false, "ORDER_ID");
    }

    public MessageVoDao(DaoConfig config) {
        super(config);
    }

    public MessageVoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ,\"SERVER_ID\" INTEGER,\"TARGET_UID\" INTEGER,\"FROM_NAME\" TEXT,\"TIME\" INTEGER,\"TYPE\" INTEGER,\"IS_RECEIVED\" INTEGER,\"SEND_STATUS\" INTEGER,\"READ_STATUS\" INTEGER,\"TEXT_CONTENT\" TEXT,\"SUPPORT_TEXT\" TEXT,\"IMG_MD5\" TEXT,\"IMG_URL\" TEXT,\"IMG_LOCAL_PATH\" TEXT,\"IMG_WIDTH\" INTEGER,\"IMG_HEIGHT\" INTEGER,\"IMG_ORIGINAL\" TEXT,\"IMG_SIZE\" TEXT,\"FACE_GID\" TEXT,\"FACE_SID\" TEXT,\"VIDEO_PIC_MD5\" TEXT,\"VIDEO_PIC_URL\" TEXT,\"VIDEO_LOCAL_PIC_PATH\" TEXT,\"VIDEO_MD5\" TEXT,\"VIDEO_URL\" TEXT,\"VIDEO_LOCAL_PATH\" TEXT,\"VIDEO_SIZE\" INTEGER,\"VIDEO_LENGTH\" INTEGER,\"RISK_TIP_JSON\" TEXT,\"INFO_ID\" TEXT,\"COTERIE_ID\" TEXT,\"ORIGINAL_CONTENT\" TEXT,\"EXTEND\" TEXT,\"UNKNOW_TYPE\" INTEGER,\"RESERVE1\" TEXT,\"RESERVE2\" TEXT,\"RESERVE3\" TEXT,\"RESERVE4\" TEXT,\"RESERVE5\" TEXT,\"MAP_IMG_URL\" TEXT,\"GOODS_TITLE\" TEXT,\"GOODS_PIC\" TEXT,\"GOODS_PRICE\" TEXT,\"GOODS_ID\" TEXT,\"FREIGHT\" TEXT,\"CAN_POKE\" INTEGER,\"TRIGGER_MSG_ID\" INTEGER,\"POKE_ID\" TEXT,\"POKE_TYPE\" INTEGER,\"POKE_TIME\" INTEGER,\"POKE_READ_STATUS\" INTEGER,\"POKE_TITLE\" TEXT,\"POKE_SCENE_TYPE\" TEXT,\"GOODS_PRICE_CENT\" TEXT,\"VOICE_FROM_STATUS_TEXT\" TEXT,\"VOICE_TO_STATUS_TEXT\" TEXT,\"VOICE_STATUS_TYPE\" TEXT,\"VOICE_EXTEND\" TEXT,\"IS_BACKWARD\" INTEGER,\"TRIGGER_MSG_CLIENT_ID\" INTEGER,\"PHASH\" TEXT,\"SHOW_STATUS\" INTEGER,\"METRIC\" TEXT,\"LONGITUDE\" TEXT,\"LATITUDE\" TEXT,\"ORDER_ID\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVo entity) {
        stmt.clearBindings();

        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        Long targetUid = entity.getTargetUid();
        if (targetUid != null) {
            stmt.bindLong(3, targetUid);
        }

        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(4, fromName);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Boolean isReceived = entity.getIsReceived();
        if (isReceived != null) {
            stmt.bindLong(7, isReceived ? 1L: 0L);
        }

        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(8, sendStatus);
        }

        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(9, readStatus);
        }

        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(10, textContent);
        }

        String supportText = entity.getSupportText();
        if (supportText != null) {
            stmt.bindString(11, supportText);
        }

        String imgMd5 = entity.getImgMd5();
        if (imgMd5 != null) {
            stmt.bindString(12, imgMd5);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(13, imgUrl);
        }

        String imgLocalPath = entity.getImgLocalPath();
        if (imgLocalPath != null) {
            stmt.bindString(14, imgLocalPath);
        }

        Integer imgWidth = entity.getImgWidth();
        if (imgWidth != null) {
            stmt.bindLong(15, imgWidth);
        }

        Integer imgHeight = entity.getImgHeight();
        if (imgHeight != null) {
            stmt.bindLong(16, imgHeight);
        }

        String imgOriginal = entity.getImgOriginal();
        if (imgOriginal != null) {
            stmt.bindString(17, imgOriginal);
        }

        String imgSize = entity.getImgSize();
        if (imgSize != null) {
            stmt.bindString(18, imgSize);
        }

        String faceGid = entity.getFaceGid();
        if (faceGid != null) {
            stmt.bindString(19, faceGid);
        }

        String faceSid = entity.getFaceSid();
        if (faceSid != null) {
            stmt.bindString(20, faceSid);
        }

        String videoPicMd5 = entity.getVideoPicMd5();
        if (videoPicMd5 != null) {
            stmt.bindString(21, videoPicMd5);
        }

        String videoPicUrl = entity.getVideoPicUrl();
        if (videoPicUrl != null) {
            stmt.bindString(22, videoPicUrl);
        }

        String videoLocalPicPath = entity.getVideoLocalPicPath();
        if (videoLocalPicPath != null) {
            stmt.bindString(23, videoLocalPicPath);
        }

        String videoMd5 = entity.getVideoMd5();
        if (videoMd5 != null) {
            stmt.bindString(24, videoMd5);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(25, videoUrl);
        }

        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(26, videoLocalPath);
        }

        Long videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindLong(27, videoSize);
        }

        Long videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindLong(28, videoLength);
        }

        String riskTipJson = entity.getRiskTipJson();
        if (riskTipJson != null) {
            stmt.bindString(29, riskTipJson);
        }

        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(30, infoId);
        }

        String coterieId = entity.getCoterieId();
        if (coterieId != null) {
            stmt.bindString(31, coterieId);
        }

        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(32, originalContent);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(33, extend);
        }

        Boolean unknowType = entity.getUnknowType();
        if (unknowType != null) {
            stmt.bindLong(34, unknowType ? 1L: 0L);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(35, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(36, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(37, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(38, reserve4);
        }

        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(39, reserve5);
        }

        String mapImgUrl = entity.getMapImgUrl();
        if (mapImgUrl != null) {
            stmt.bindString(40, mapImgUrl);
        }

        String goodsTitle = entity.getGoodsTitle();
        if (goodsTitle != null) {
            stmt.bindString(41, goodsTitle);
        }

        String goodsPic = entity.getGoodsPic();
        if (goodsPic != null) {
            stmt.bindString(42, goodsPic);
        }

        String goodsPrice = entity.getGoodsPrice();
        if (goodsPrice != null) {
            stmt.bindString(43, goodsPrice);
        }

        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(44, goodsId);
        }

        String freight = entity.getFreight();
        if (freight != null) {
            stmt.bindString(45, freight);
        }

        Boolean canPoke = entity.getCanPoke();
        if (canPoke != null) {
            stmt.bindLong(46, canPoke ? 1L: 0L);
        }

        Long triggerMsgId = entity.getTriggerMsgId();
        if (triggerMsgId != null) {
            stmt.bindLong(47, triggerMsgId);
        }

        String pokeId = entity.getPokeId();
        if (pokeId != null) {
            stmt.bindString(48, pokeId);
        }

        Integer pokeType = entity.getPokeType();
        if (pokeType != null) {
            stmt.bindLong(49, pokeType);
        }

        Long pokeTime = entity.getPokeTime();
        if (pokeTime != null) {
            stmt.bindLong(50, pokeTime);
        }

        Integer pokeReadStatus = entity.getPokeReadStatus();
        if (pokeReadStatus != null) {
            stmt.bindLong(51, pokeReadStatus);
        }

        String pokeTitle = entity.getPokeTitle();
        if (pokeTitle != null) {
            stmt.bindString(52, pokeTitle);
        }

        String pokeSceneType = entity.getPokeSceneType();
        if (pokeSceneType != null) {
            stmt.bindString(53, pokeSceneType);
        }

        String goodsPriceCent = entity.getGoodsPriceCent();
        if (goodsPriceCent != null) {
            stmt.bindString(54, goodsPriceCent);
        }

        String voiceFromStatusText = entity.getVoiceFromStatusText();
        if (voiceFromStatusText != null) {
            stmt.bindString(55, voiceFromStatusText);
        }

        String voiceToStatusText = entity.getVoiceToStatusText();
        if (voiceToStatusText != null) {
            stmt.bindString(56, voiceToStatusText);
        }

        String voiceStatusType = entity.getVoiceStatusType();
        if (voiceStatusType != null) {
            stmt.bindString(57, voiceStatusType);
        }

        String voiceExtend = entity.getVoiceExtend();
        if (voiceExtend != null) {
            stmt.bindString(58, voiceExtend);
        }

        Boolean isBackward = entity.getIsBackward();
        if (isBackward != null) {
            stmt.bindLong(59, isBackward ? 1L: 0L);
        }

        Long triggerMsgClientId = entity.getTriggerMsgClientId();
        if (triggerMsgClientId != null) {
            stmt.bindLong(60, triggerMsgClientId);
        }

        String phash = entity.getPhash();
        if (phash != null) {
            stmt.bindString(61, phash);
        }

        Integer showStatus = entity.getShowStatus();
        if (showStatus != null) {
            stmt.bindLong(62, showStatus);
        }

        String metric = entity.getMetric();
        if (metric != null) {
            stmt.bindString(63, metric);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(64, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(65, latitude);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(66, orderId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVo entity) {
        stmt.clearBindings();

        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        Long targetUid = entity.getTargetUid();
        if (targetUid != null) {
            stmt.bindLong(3, targetUid);
        }

        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(4, fromName);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Boolean isReceived = entity.getIsReceived();
        if (isReceived != null) {
            stmt.bindLong(7, isReceived ? 1L: 0L);
        }

        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(8, sendStatus);
        }

        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(9, readStatus);
        }

        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(10, textContent);
        }

        String supportText = entity.getSupportText();
        if (supportText != null) {
            stmt.bindString(11, supportText);
        }

        String imgMd5 = entity.getImgMd5();
        if (imgMd5 != null) {
            stmt.bindString(12, imgMd5);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(13, imgUrl);
        }

        String imgLocalPath = entity.getImgLocalPath();
        if (imgLocalPath != null) {
            stmt.bindString(14, imgLocalPath);
        }

        Integer imgWidth = entity.getImgWidth();
        if (imgWidth != null) {
            stmt.bindLong(15, imgWidth);
        }

        Integer imgHeight = entity.getImgHeight();
        if (imgHeight != null) {
            stmt.bindLong(16, imgHeight);
        }

        String imgOriginal = entity.getImgOriginal();
        if (imgOriginal != null) {
            stmt.bindString(17, imgOriginal);
        }

        String imgSize = entity.getImgSize();
        if (imgSize != null) {
            stmt.bindString(18, imgSize);
        }

        String faceGid = entity.getFaceGid();
        if (faceGid != null) {
            stmt.bindString(19, faceGid);
        }

        String faceSid = entity.getFaceSid();
        if (faceSid != null) {
            stmt.bindString(20, faceSid);
        }

        String videoPicMd5 = entity.getVideoPicMd5();
        if (videoPicMd5 != null) {
            stmt.bindString(21, videoPicMd5);
        }

        String videoPicUrl = entity.getVideoPicUrl();
        if (videoPicUrl != null) {
            stmt.bindString(22, videoPicUrl);
        }

        String videoLocalPicPath = entity.getVideoLocalPicPath();
        if (videoLocalPicPath != null) {
            stmt.bindString(23, videoLocalPicPath);
        }

        String videoMd5 = entity.getVideoMd5();
        if (videoMd5 != null) {
            stmt.bindString(24, videoMd5);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(25, videoUrl);
        }

        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(26, videoLocalPath);
        }

        Long videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindLong(27, videoSize);
        }

        Long videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindLong(28, videoLength);
        }

        String riskTipJson = entity.getRiskTipJson();
        if (riskTipJson != null) {
            stmt.bindString(29, riskTipJson);
        }

        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(30, infoId);
        }

        String coterieId = entity.getCoterieId();
        if (coterieId != null) {
            stmt.bindString(31, coterieId);
        }

        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(32, originalContent);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(33, extend);
        }

        Boolean unknowType = entity.getUnknowType();
        if (unknowType != null) {
            stmt.bindLong(34, unknowType ? 1L: 0L);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(35, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(36, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(37, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(38, reserve4);
        }

        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(39, reserve5);
        }

        String mapImgUrl = entity.getMapImgUrl();
        if (mapImgUrl != null) {
            stmt.bindString(40, mapImgUrl);
        }

        String goodsTitle = entity.getGoodsTitle();
        if (goodsTitle != null) {
            stmt.bindString(41, goodsTitle);
        }

        String goodsPic = entity.getGoodsPic();
        if (goodsPic != null) {
            stmt.bindString(42, goodsPic);
        }

        String goodsPrice = entity.getGoodsPrice();
        if (goodsPrice != null) {
            stmt.bindString(43, goodsPrice);
        }

        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(44, goodsId);
        }

        String freight = entity.getFreight();
        if (freight != null) {
            stmt.bindString(45, freight);
        }

        Boolean canPoke = entity.getCanPoke();
        if (canPoke != null) {
            stmt.bindLong(46, canPoke ? 1L: 0L);
        }

        Long triggerMsgId = entity.getTriggerMsgId();
        if (triggerMsgId != null) {
            stmt.bindLong(47, triggerMsgId);
        }

        String pokeId = entity.getPokeId();
        if (pokeId != null) {
            stmt.bindString(48, pokeId);
        }

        Integer pokeType = entity.getPokeType();
        if (pokeType != null) {
            stmt.bindLong(49, pokeType);
        }

        Long pokeTime = entity.getPokeTime();
        if (pokeTime != null) {
            stmt.bindLong(50, pokeTime);
        }

        Integer pokeReadStatus = entity.getPokeReadStatus();
        if (pokeReadStatus != null) {
            stmt.bindLong(51, pokeReadStatus);
        }

        String pokeTitle = entity.getPokeTitle();
        if (pokeTitle != null) {
            stmt.bindString(52, pokeTitle);
        }

        String pokeSceneType = entity.getPokeSceneType();
        if (pokeSceneType != null) {
            stmt.bindString(53, pokeSceneType);
        }

        String goodsPriceCent = entity.getGoodsPriceCent();
        if (goodsPriceCent != null) {
            stmt.bindString(54, goodsPriceCent);
        }

        String voiceFromStatusText = entity.getVoiceFromStatusText();
        if (voiceFromStatusText != null) {
            stmt.bindString(55, voiceFromStatusText);
        }

        String voiceToStatusText = entity.getVoiceToStatusText();
        if (voiceToStatusText != null) {
            stmt.bindString(56, voiceToStatusText);
        }

        String voiceStatusType = entity.getVoiceStatusType();
        if (voiceStatusType != null) {
            stmt.bindString(57, voiceStatusType);
        }

        String voiceExtend = entity.getVoiceExtend();
        if (voiceExtend != null) {
            stmt.bindString(58, voiceExtend);
        }

        Boolean isBackward = entity.getIsBackward();
        if (isBackward != null) {
            stmt.bindLong(59, isBackward ? 1L: 0L);
        }

        Long triggerMsgClientId = entity.getTriggerMsgClientId();
        if (triggerMsgClientId != null) {
            stmt.bindLong(60, triggerMsgClientId);
        }

        String phash = entity.getPhash();
        if (phash != null) {
            stmt.bindString(61, phash);
        }

        Integer showStatus = entity.getShowStatus();
        if (showStatus != null) {
            stmt.bindLong(62, showStatus);
        }

        String metric = entity.getMetric();
        if (metric != null) {
            stmt.bindString(63, metric);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(64, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(65, latitude);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(66, orderId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageVo readEntity(Cursor cursor, int offset) {
        MessageVo entity = new MessageVo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageVo entity, int offset) {
        entity.setClientId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFromName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsReceived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSendStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setReadStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTextContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSupportText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImgMd5(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImgLocalPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImgWidth(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setImgHeight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setImgOriginal(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImgSize(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFaceGid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFaceSid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoPicMd5(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoPicUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVideoLocalPicPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVideoMd5(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVideoUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVideoLocalPath(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoSize(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setVideoLength(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setRiskTipJson(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setInfoId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCoterieId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOriginalContent(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExtend(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUnknowType(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setReserve1(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setReserve2(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setReserve3(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setReserve4(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setReserve5(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setMapImgUrl(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setGoodsTitle(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setGoodsPic(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setGoodsPrice(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setGoodsId(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setFreight(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setCanPoke(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setTriggerMsgId(cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46));
        entity.setPokeId(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPokeType(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setPokeTime(cursor.isNull(offset + 49) ? null : cursor.getLong(offset + 49));
        entity.setPokeReadStatus(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        entity.setPokeTitle(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setPokeSceneType(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setGoodsPriceCent(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setVoiceFromStatusText(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setVoiceToStatusText(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setVoiceStatusType(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setVoiceExtend(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setIsBackward(cursor.isNull(offset + 58) ? null : cursor.getShort(offset + 58) != 0);
        entity.setTriggerMsgClientId(cursor.isNull(offset + 59) ? null : cursor.getLong(offset + 59));
        entity.setPhash(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setShowStatus(cursor.isNull(offset + 61) ? null : cursor.getInt(offset + 61));
        entity.setMetric(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setLongitude(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setLatitude(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setOrderId(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageVo entity, long rowId) {
        entity.setClientId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageVo entity) {
        if(entity != null) {
            return entity.getClientId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageVo entity) {
        return entity.getClientId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
