package h.d0.j.b.c.manager;

import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

import app.im.db.DatabaseManager;

/**
 * 系统消息表的读写
 */
public class SystemMessageDaoMgr {
    public static volatile SystemMessageDaoMgr instance;

    public static SystemMessageDaoMgr getInstance() {
        if (instance == null) {
            synchronized (SystemMessageDaoMgr.class) {
                if (instance == null) {
                    instance = new SystemMessageDaoMgr();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return DatabaseManager.getInstance().systemMessageDao != null;
    }

    public SystemMessageVo queryById(Long msgId) {
        if (!isReady() || msgId == null) {
            return null;
        }
        return DatabaseManager.getInstance().systemMessageDao.load(msgId);
    }

    public void insertOrReplace(SystemMessageVo vo) {
        if (isReady() && vo != null) {
            DatabaseManager.getInstance().systemMessageDao.insertOrReplace(vo);
        }
    }
}
