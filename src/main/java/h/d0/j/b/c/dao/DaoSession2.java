/*
 * Builds one DAO per IM table for a single session from the master's shared config map. Each
 * config is cloned before its identity scope is initialised, so the session gets its own entity
 * cache and the master's template configs stay untouched. The DAOs are then created on those
 * clones and registered by entity class, so the base session's generic methods can find them.
 */
package h.d0.j.b.c.dao;

import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.db.bean.UnreadCount;
import com.ralsavex.im.sdk.db.greendao.ContactsVoDao;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;
import com.ralsavex.im.sdk.db.greendao.SystemMessageVoDao;
import com.ralsavex.im.sdk.db.greendao.UnreadCountDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession2 extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each DAO below is bound to the copy of the same
     * name.
     */
    public final DaoConfig contactsConfig;
    public final DaoConfig messageConfig;
    public final DaoConfig smMessageConfig;
    public final DaoConfig systemMessageConfig;
    public final DaoConfig unreadCountConfig;

    public final ContactsVoDao contactsDao;
    public final MessageVoDao messageDao;
    public final SmMessageVoDao smMessageDao;
    public final SystemMessageVoDao systemMessageDao;
    public final UnreadCountDao unreadCountDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If the master never registered this DAO class, get returns null and the clone call
        // throws; DaoMaster registers all five.
        contactsConfig = daoConfigMap.get(ContactsVoDao.class).clone();
        contactsConfig.initIdentityScope(type);

        messageConfig = daoConfigMap.get(MessageVoDao.class).clone();
        messageConfig.initIdentityScope(type);

        smMessageConfig = daoConfigMap.get(SmMessageVoDao.class).clone();
        smMessageConfig.initIdentityScope(type);

        systemMessageConfig = daoConfigMap.get(SystemMessageVoDao.class).clone();
        systemMessageConfig.initIdentityScope(type);

        unreadCountConfig = daoConfigMap.get(UnreadCountDao.class).clone();
        unreadCountConfig.initIdentityScope(type);

        // The DAOs are created only after every config's identity scope is set, so each DAO starts
        // with its scope in place.
        contactsDao = new ContactsVoDao(contactsConfig, this);
        messageDao = new MessageVoDao(messageConfig, this);
        smMessageDao = new SmMessageVoDao(smMessageConfig, this);
        systemMessageDao = new SystemMessageVoDao(systemMessageConfig, this);
        unreadCountDao = new UnreadCountDao(unreadCountConfig, this);

        // Maps each entity class to its DAO, so session calls such as insert(entity) or
        // load(Class, key) pick the right table.
        registerDao(ContactsVo.class, contactsDao);
        registerDao(MessageVo.class, messageDao);
        registerDao(SmMessageVo.class, smMessageDao);
        registerDao(SystemMessageVo.class, systemMessageDao);
        registerDao(UnreadCount.class, unreadCountDao);
    }
}
