package h.d0.j.b.c.manager;

import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;

import java.util.List;

import app.im.db.DatabaseManager;
import app.util3.AppUtils;

/**
 * 客服消息表的读写
 */
public class SmMessageDaoMgr {
    public static volatile SmMessageDaoMgr instance;

    public static SmMessageDaoMgr getInstance() {
        if (instance == null) {
            synchronized (SmMessageDaoMgr.class) {
                if (instance == null) {
                    instance = new SmMessageDaoMgr();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return DatabaseManager.getInstance().smMessageVoDao != null;
    }

    public boolean isExist(Long clientId) {
        return isReady() && clientId != null && DatabaseManager.getInstance().smMessageVoDao.load(clientId) != null;
    }

    public void insertOrReplace(SmMessageVo vo) {
        if (isReady() && vo != null) {
            DatabaseManager.getInstance().smMessageVoDao.insertOrReplace(vo);
        }
    }

    public void insertOrReplaceList(List<SmMessageVo> list) {
        if (isReady() && list != null && !list.isEmpty()) {
            DatabaseManager.getInstance().smMessageVoDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Stores the message; with updateContact it also becomes the latest message of its contact.
     */
    public void saveMessage(SmMessageVo vo, boolean save, boolean updateContact) {
        if (save) {
            insertOrReplace(vo);
        }
        if (updateContact && vo.getMotherUid() != null) {
            ContactsVo contacts =
                    ContactsManager.getInstance().queryContactsByType(vo.getMotherUid(), ContactsVo.TYPE_SM_MESSAGE);
            if (contacts != null) {
                contacts.setLatestSmMessage(vo);
                ContactsManager.getInstance().saveContacts(contacts, true);
            }
        }
    }

    public SmMessageVo getLatestMessage(Long motherUid) {
        if (!isReady() || motherUid == null) {
            return null;
        }
        try {
            List<SmMessageVo> list = DatabaseManager.getInstance().smMessageVoDao.queryBuilder()
                    .where(SmMessageVoDao.Properties.MotherUid.eq(motherUid))
                    .orderDesc(SmMessageVoDao.Properties.Timestamp).limit(1).list();
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            AppUtils.logWarnError("sm message getLatestMessage error", e);
            return null;
        }
    }
}
