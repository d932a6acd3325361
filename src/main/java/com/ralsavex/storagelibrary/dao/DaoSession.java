package com.ralsavex.storagelibrary.dao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The storage database's session: one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig appInfoConfig;
    public final AppInfoDao appInfoDao;

    public DaoSession(Database db, IdentityScopeType type) {
        super(db);
        appInfoConfig = new DaoConfig(db, AppInfoDao.class);
        appInfoConfig.initIdentityScope(type);
        appInfoDao = new AppInfoDao(appInfoConfig, this);
        registerDao(AppInfo.class, appInfoDao);
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }
}
