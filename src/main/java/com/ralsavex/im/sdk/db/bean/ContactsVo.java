package com.ralsavex.im.sdk.db.bean;

import com.ralsavex.im.sdk.db.greendao.ContactsVoDao;

import h.d0.j.b.c.dao.DaoSession2;

import org.greenrobot.greendao.DaoException;

/**
 * Conversation row managed by greenDAO. The three latest-message relations load lazily through the
 * attached session, so they need __setDaoSession first.
 */
public class ContactsVo implements Comparable<ContactsVo> {

    private Long uid;//会话id
    private Long time;//会话最新消息时间
    private Integer unreadCount;//会话未读消息数
    private Integer type;

    private String draft;//草稿

    // 对方已读时间
    private Long targetReadTime;

    /**
     * 信息id
     */
    private String infoId;

    /**
     * 圈子id
     */
    private String coterieId;

    /**
     * 最新消息id
     */
    private Long messageId;

    /**
     * 最新系统消息id
     */
    private Long sysMsgId;

    /**
     * 最新私聊消息id
     */
    private Long smMsgClientId;

    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;
    /**
     * 最近一次置顶/取消置顶操作时间
     */
    private Long stickyTopOperationTime;
    private MessageVo latestMessage;
    private transient Long latestMessage__resolvedKey;
    private SystemMessageVo latestSysMsg;
    private transient Long latestSysMsg__resolvedKey;
    private SmMessageVo latestSmMessage;
    private transient Long latestSmMessage__resolvedKey;

    /**
     * 置顶标记
     */
    private String stickyTopMark;

    /**
     * 联系人类型-正常消息
     */
    public static final transient int TYPE_MESSAGE = 1;
    /**
     * 联系人类型-系统消息
     */
    public static final transient int TYPE_SYSTEM_MESSAGE = 2;
    /**
     * 联系人类型-商家/客服 消息
     */
    public static final transient int TYPE_SM_MESSAGE = 3;

    public static final int CONTACTS_CUSTOM_TYPE_BASE = 1000;
    /**
     * A null uid maps to key 0.
     */
    public long getKey(){
        return getUid()==null?0:getUid();
    }

    public String getStickyTopMark() {
        return stickyTopMark;
    }

    public void setStickyTopMark(String stickyTopMark) {
        this.stickyTopMark = stickyTopMark;
    }

    /**
     * 获取信息的id
     * @return 返回信息id
     */
    public String getInfoId() {
        return infoId;
    }

    /**
     * 修改信息id
     * @param infoId 信息id
     */
    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    /**
     * 返回当前置顶操作的时间
     * @return 操作时间
     */
    public Long getStickyTopOperationTime() {
        return stickyTopOperationTime;
    }

    /**
     * 修改置顶操作时间
     * @param stickyTopOperationTime 置顶的操作时间
     */
    public void setStickyTopOperationTime(Long stickyTopOperationTime) {
        this.stickyTopOperationTime = stickyTopOperationTime;
    }

    /**
     * 获取圈子id
     * @return 圈子id
     */
    public String getCoterieId() {
        return coterieId;
    }

    /**
     * 修改圈子id
     * @param coterieId 圈子id
     */
    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }

    public ContactsVo() {
    }

    /**
     * Fills only the persisted columns. The relation objects and the session stay unset until the
     * lazy getters or __setDaoSession fill them.
     */
    public ContactsVo(Long uid, Long time, Integer unreadCount, Integer type, String draft, Long targetReadTime, String infoId, String coterieId, Long messageId, Long sysMsgId, Long smMsgClientId, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5, Long stickyTopOperationTime, String stickyTopMark) {
        this.uid = uid;
        this.time = time;
        this.unreadCount = unreadCount;
        this.type = type;
        this.draft = draft;
        this.targetReadTime = targetReadTime;
        this.infoId = infoId;
        this.coterieId = coterieId;
        this.messageId = messageId;
        this.sysMsgId = sysMsgId;
        this.smMsgClientId = smMsgClientId;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
        this.stickyTopOperationTime = stickyTopOperationTime;
        this.stickyTopMark = stickyTopMark;
    }

    @Override
    public int compareTo(final ContactsVo another) {
        if (another == null) {
            return -1;
        }
        final Long myTime = getTime() == null ? 0L : getTime();
        final Long anotherTime = another.getTime() == null ? 0L : another.getTime();
        final int compareResult = myTime < anotherTime ? 1 : -1;
        return compareResult;
    }

    /**
     * 是否是正常用户消息类型
     */
    public boolean isNormalMessageType() {
        // Only uids above 10000 count as normal. A null uid does not.
        return uid != null && uid > 10000L;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(final String draft) {
        this.draft = draft;
    }

    public Long getTargetReadTime() {
        return targetReadTime;
    }

    public void setTargetReadTime(final Long targetReadTime) {
        this.targetReadTime = targetReadTime;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(final Long uid) {
        this.uid = uid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(final Long time) {
        this.time = time;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(final Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(final String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(final String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(final String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(final String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(final String reserve5) {
        this.reserve5 = reserve5;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(final Long messageId) {
        this.messageId = messageId;
    }

    public Long getSysMsgId() {
        return sysMsgId;
    }

    public void setSysMsgId(final Long sysMsgId) {
        this.sysMsgId = sysMsgId;
    }

    public Long getSmMsgClientId() {
        return smMsgClientId;
    }

    public void setSmMsgClientId(final Long smMsgClientId) {
        this.smMsgClientId = smMsgClientId;
    }

    /** To-one relationship, resolved on first access. */
    public MessageVo getLatestMessage() {
        // Reloads only when nothing has been resolved yet or messageId changed since the last
        // load; otherwise the cached object is returned. A null id is never taken as resolved, so
        // it goes to the DAO on every call.
        Long __key = this.messageId;
        if (latestMessage__resolvedKey == null
                || !latestMessage__resolvedKey.equals(__key)) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the object and its key are written
            // together. Two threads may both load, and the last write wins.
            MessageVo latestMessageNew = (MessageVo) daoSession.messageDao.load(__key);
            synchronized (this) {
                latestMessage = latestMessageNew;
                latestMessage__resolvedKey = __key;
            }
        }
        return latestMessage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLatestMessage(final MessageVo latestMessage) {
        synchronized (this) {
            // Rewrites messageId and the resolved key along with the object, so the next getter
            // call does not reload. Passing null clears the id.
            this.latestMessage = latestMessage;
            this.messageId = latestMessage == null ? null : latestMessage.getClientId();
            latestMessage__resolvedKey = messageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SystemMessageVo getLatestSysMsg() {
        // Same lazy rule as getLatestMessage, keyed by sysMsgId.
        Long __key = this.sysMsgId;
        if (latestSysMsg__resolvedKey == null
                || !latestSysMsg__resolvedKey.equals(__key)) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SystemMessageVo latestSysMsgNew = (SystemMessageVo) daoSession.systemMessageDao.load(__key);
            synchronized (this) {
                latestSysMsg = latestSysMsgNew;
                latestSysMsg__resolvedKey = __key;
            }
        }
        return latestSysMsg;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLatestSysMsg(final SystemMessageVo latestSysMsg) {
        synchronized (this) {
            this.latestSysMsg = latestSysMsg;
            // Keeps sysMsgId and the resolved key in step with the object, so no reload follows.
            this.sysMsgId = latestSysMsg == null ? null : latestSysMsg.getMsgId();
            latestSysMsg__resolvedKey = sysMsgId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SmMessageVo getLatestSmMessage() {
        // Same lazy rule as getLatestMessage, keyed by smMsgClientId.
        Long __key = this.smMsgClientId;
        if (latestSmMessage__resolvedKey == null
                || !latestSmMessage__resolvedKey.equals(__key)) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SmMessageVo latestSmMessageNew = (SmMessageVo) daoSession.smMessageDao.load(__key);
            synchronized (this) {
                latestSmMessage = latestSmMessageNew;
                latestSmMessage__resolvedKey = __key;
            }
        }
        return latestSmMessage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLatestSmMessage(final SmMessageVo latestSmMessage) {
        synchronized (this) {
            this.latestSmMessage = latestSmMessage;
            // Keeps smMsgClientId and the resolved key in step with the object, so no reload
            // follows.
            this.smMsgClientId = latestSmMessage == null ? null : latestSmMessage.getClientId();
            latestSmMessage__resolvedKey = smMsgClientId;
        }
    }

    /**
     * Returns only the cached object, with no DAO load. It stays null until getLatestSysMsg or
     * setLatestSysMsg has run.
     */
    public SystemMessageVo getSystemMessage() {
        return latestSysMsg;
    }


    /**
     * Cached object only, with no load. It stays null until getLatestSmMessage or
     * setLatestSmMessage has run.
     */
    public SmMessageVo getSmMessage() {
        return latestSmMessage;
    }

    /**
     * Cached object only, with no load. It stays null until getLatestMessage or setLatestMessage
     * has run.
     */
    public MessageVo getMessage() {
        return latestMessage;
    }

    /** Used to resolve relations */
    private transient DaoSession2 daoSession;

    /** Used for active entity operations. */
    private transient ContactsVoDao myDao;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession2 daoSession) {
        // Passing null detaches the entity. delete, refresh and update then throw DaoException,
        // and so do the lazy getters whenever they need to load.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.contactsDao : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
