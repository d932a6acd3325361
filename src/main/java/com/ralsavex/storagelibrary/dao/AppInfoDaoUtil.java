package com.ralsavex.storagelibrary.dao;

/**
 * Reads the APP_INFO rows of the storage database.
 */
public class AppInfoDaoUtil {
    private static final AppInfoDaoUtil instance = new AppInfoDaoUtil();

    public static AppInfoDaoUtil getInstance() {
        return instance;
    }

    /** The row stored under key, or null. */
    public AppInfo queryUnique(String key) {
        return DaoSessionUtil.getDaoSessionUtil().getDaoSession().getAppInfoDao().queryBuilder()
                .where(AppInfoDao.Properties.Key.eq(key)).unique();
    }
}
