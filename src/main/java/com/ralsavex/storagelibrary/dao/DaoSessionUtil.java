package com.ralsavex.storagelibrary.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import app.core.impl.ServiceRegistry;

/**
 * Opens the storage library's database (its tables created on first open) and holds its session.
 */
public class DaoSessionUtil {
    public static final String DB_NAME = "storage.db";
    public static final int SCHEMA_VERSION = 1;

    private static volatile DaoSessionUtil instance;

    public final DaoSession daoSession;

    private DaoSessionUtil(Context context) {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context, DB_NAME, SCHEMA_VERSION) {
            @Override
            public void onCreate(Database db) {
                AppInfoDao.createTable(db, true);
            }
        };
        daoSession = new DaoSession(helper.getWritableDb(), IdentityScopeType.Session);
    }

    public static DaoSessionUtil getDaoSessionUtil() {
        if (instance == null) {
            synchronized (DaoSessionUtil.class) {
                if (instance == null) {
                    instance = new DaoSessionUtil(ServiceRegistry.getAppEnvironment().getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
