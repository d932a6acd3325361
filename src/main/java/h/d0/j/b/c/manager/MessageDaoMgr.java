package h.d0.j.b.c.manager;

import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;

import java.util.Iterator;
import java.util.List;

import app.im.db.DatabaseManager;
import app.util3.AppUtils;
import im.common.ImHelper;
import im.message.notify.ImMessageNotifier;
import im.message.notify.NotifyMessageUpdatedTask;
import im.message.parse.MessageXmlParser;
import im.support.ThreadDispatcher;

/**
 * 单聊消息表的读写
 */
public class MessageDaoMgr {
    public static volatile MessageDaoMgr instance;

    // set when the schema was upgraded, so messages the old parser didn't know are parsed again
    public boolean unknownTypeFixPending;

    public static MessageDaoMgr getInstance() {
        if (instance == null) {
            synchronized (MessageDaoMgr.class) {
                if (instance == null) {
                    instance = new MessageDaoMgr();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return DatabaseManager.getInstance().messageVoDao != null;
    }

    private MessageVoDao dao() {
        return DatabaseManager.getInstance().messageVoDao;
    }

    /**
     * Parses again the messages stored as an unknown type, once after a schema upgrade.
     */
    public void fixUnknownTypes() {
        if (!unknownTypeFixPending || !isReady()) {
            return;
        }
        unknownTypeFixPending = false;
        List<MessageVo> list = dao().queryBuilder().where(MessageVoDao.Properties.UnknowType.eq(true)).list();
        for (MessageVo vo : list) {
            vo.setUnknowType(false);
            if (vo.getOriginalContent() != null) {
                new MessageXmlParser(vo).parse();
            }
        }
        dao().updateInTx(list);
    }

    public void insertOrReplace(MessageVo vo) {
        if (!isReady() || vo == null) {
            return;
        }
        try {
            dao().insertOrReplace(vo);
        } catch (Exception e) {
            AppUtils.logWarnError("message insertOrReplace error", e);
        }
    }

    public void insertOrReplaceList(List<MessageVo> list) {
        if (!isReady() || list == null || list.isEmpty()) {
            return;
        }
        try {
            dao().insertOrReplaceInTx(list);
        } catch (Exception e) {
            AppUtils.logWarnError("message insertOrReplaceList error", e);
        }
    }

    public boolean isExist(Long clientId) {
        return queryByClientId(clientId) != null;
    }

    public MessageVo queryByClientId(Long clientId) {
        if (!isReady() || clientId == null) {
            return null;
        }
        return dao().load(clientId);
    }

    /**
     * The newest count messages with the contact before startTimestamp, newest first.
     */
    public List<MessageVo> queryByUid(long contactUid, long startTimestamp, int count) {
        if (!isReady()) {
            return null;
        }
        return dao().queryBuilder()
                .where(MessageVoDao.Properties.TargetUid.eq(contactUid))
                .where(MessageVoDao.Properties.Time.lt(startTimestamp))
                .orderDesc(MessageVoDao.Properties.Time)
                .limit(count)
                .list();
    }

    /**
     * Drops from the list the messages already stored, so local state is kept.
     */
    public void removeDuplicates(List<MessageVo> list) {
        Iterator<MessageVo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (isExist(iterator.next().getClientId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Stores the message when save is set, and with updateContact makes it the contact's latest
     * message; an unread received message raises the contact's unread count. Listeners are told of
     * the change either way (an upload's progress is saved with neither).
     */
    public void saveMessage(MessageVo vo, boolean save, boolean updateContact) {
        if (save) {
            insertOrReplace(vo);
        }
        ThreadDispatcher.getInstance().postToMainThread(new NotifyMessageUpdatedTask(ImMessageNotifier.getInstance(), vo));
        if (updateContact && vo.getTargetUid() != null) {
            if (Boolean.TRUE.equals(vo.getIsReceived()) && ImHelper.unboxInt(vo.getReadStatus()) == 0) {
                long uid = vo.getTargetUid();
                ImHelper.getUnreadCountCache().updateUnreadCount(uid, ImHelper.getUnreadCountCache().getUnreadCount(uid) + 1);
            }
            ContactsVo contacts = new ContactsVo();
            contacts.setUid(vo.getTargetUid());
            contacts.setType(ContactsVo.TYPE_MESSAGE);
            contacts.setTime(vo.getTime());
            contacts.setLatestMessage(vo);
            ContactsManager.getInstance().saveContacts(contacts, true);
        }
    }

    /**
     * Marks the messages sent to targetUid up to readTime as read by the peer (status 5).
     */
    public void setReadByUid(long targetUid, long readTime) {
        if (!isReady()) {
            return;
        }
        List<MessageVo> list = dao().queryBuilder()
                .where(MessageVoDao.Properties.TargetUid.eq(targetUid))
                .where(MessageVoDao.Properties.IsReceived.eq(false))
                .where(MessageVoDao.Properties.SendStatus.in(3, 4))
                .where(MessageVoDao.Properties.Time.le(readTime))
                .list();
        for (MessageVo vo : list) {
            vo.setSendStatus(5);
        }
        dao().updateInTx(list);
    }

    public void updateSendStatus(MessageVo vo, int status) {
        vo.setSendStatus(status);
        insertOrReplace(vo);
    }
}
