package h.d0.j.b.c.manager;

import com.ralsavex.im.sdk.db.bean.UnreadCount;

import app.im.db.DatabaseManager;

/**
 * 未读数表的读写，键为联系人 uid
 */
public class UnreadCountDaoMgr {
    public static volatile UnreadCountDaoMgr instance;

    public static UnreadCountDaoMgr getInstance() {
        if (instance == null) {
            synchronized (UnreadCountDaoMgr.class) {
                if (instance == null) {
                    instance = new UnreadCountDaoMgr();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return DatabaseManager.getInstance().unreadCountDao != null;
    }

    public UnreadCount queryByKey(long uid) {
        return isReady() ? DatabaseManager.getInstance().unreadCountDao.load(uid) : null;
    }

    public void insertOrReplace(UnreadCount unreadCount) {
        if (isReady()) {
            DatabaseManager.getInstance().unreadCountDao.insertOrReplace(unreadCount);
        }
    }

    public void deleteByKey(long uid) {
        if (isReady()) {
            DatabaseManager.getInstance().unreadCountDao.deleteByKey(uid);
        }
    }
}
