package com.ralsavex.module.renew.entity;

/**
 * The update check's answer (respData of queryUpdateRemind): whether a newer version exists, its
 * name, APK address, size in KB and notes. apkCacheDir is where the APK is kept, set from the
 * update builder's updateDir.
 */
public class UpdateEntity {
    private boolean hasUpdate;
    private boolean ignorable;
    private String versionName;
    private String downloadUrl;
    private long size;
    private String updateContent;
    private String apkCacheDir;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isIgnorable() {
        return ignorable;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getApkCacheDir() {
        return apkCacheDir;
    }

    public UpdateEntity setApkCacheDir(String apkCacheDir) {
        this.apkCacheDir = apkCacheDir;
        return this;
    }
}
