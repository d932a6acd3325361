/*
 * Holds the single process-wide handle to the IM database. init opens a helper for the given name,
 * builds a DaoMaster and a DaoSession2 with session identity scope, and copies the five DAOs into
 * public fields that other code reads directly. clearCaches empties the session's identity caches
 * and clears the initialized flag, so callers need init again before relying on the DAO fields.
 * Both methods synchronize on the instance, so a cache clear and a reinitialisation cannot
 * interleave.
 */
package app.im.db;

import android.content.Context;

import com.ralsavex.im.sdk.db.greendao.ContactsVoDao;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SystemMessageVoDao;
import com.ralsavex.im.sdk.db.greendao.UnreadCountDao;

import app.util3.AppUtils;
import com.welbelix.supermancall.core.App;
import im.common.ImHelper;
import h.d0.j.b.c.dao.DaoMaster;
import h.d0.j.b.c.dao.DaoSession2;
import h.d0.j.b.c.manager.MessageDaoMgr;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * IM 数据库管理类
 * 方法名称为外界提供数据库相关服务
 *
 */
public class DatabaseManager {
    public DaoMaster master;
    public DaoSession2 session;

    public ContactsVoDao contactsDao;
    public MessageVoDao messageVoDao;
    public SmMessageVoDao smMessageVoDao;
    public SystemMessageVoDao systemMessageDao;
    public UnreadCountDao unreadCountDao;
    public String dbName;
    public boolean initialized = false;

    public String currentUid;

    private ImDatabaseHelper helper;

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public static volatile DatabaseManager instance;

    /**
     * Only the in-memory identity caches are emptied and rows on disk stay; with no session yet it
     * still resets initialized.
     */
    public synchronized void clearCaches() {
        if (session != null) {
            session.contactsConfig.clearIdentityScope();
            session.messageConfig.clearIdentityScope();
            session.smMessageConfig.clearIdentityScope();
            session.systemMessageConfig.clearIdentityScope();
            session.unreadCountConfig.clearIdentityScope();
        }
        initialized = false;
    }

    public final synchronized boolean init(String dbName) {
        final Context context = App.getContext();
        // A null context or blank name fails fast with a report event and leaves the old helper
        // and DAOs untouched.
        if (context == null || ImHelper.isBlank(dbName)) {
            AppUtils.reportLegoEvent("imdb", "initdbFail");
            return false;
        }
        AppUtils.reportLegoEvent("imdb", "initdb");
        try {
            this.dbName = dbName;

            // Closing the previous helper lets init run again, for example with another dbName,
            // without leaving the old database open.
            if (helper != null) {
                helper.close();
            }
            helper = new ImDatabaseHelper(context, this.dbName, null);
            master = new DaoMaster(helper.getWritableDatabase());
            session = (DaoSession2) master.newSession(IdentityScopeType.Session);
            // 直接利用 Session 获取数据库访问的入口都可以
            contactsDao = session.contactsDao;
            messageVoDao = session.messageDao;
            smMessageVoDao = session.smMessageDao;
            systemMessageDao = session.systemMessageDao;
            unreadCountDao = session.unreadCountDao;
            // 修复脏数据
            MessageDaoMgr.getInstance().fixUnknownTypes();

            // Set only after every DAO field is assigned and the message repair has run; an
            // exception above skips it and returns false.
            initialized = true;
            return true;
        } catch (Exception e) {
            AppUtils.logWarnError(this.dbName + " init error", e);
            AppUtils.reportLegoEvent("imdb", "initdbFail", "error", e.toString());
        }
        return false;
    }

}
