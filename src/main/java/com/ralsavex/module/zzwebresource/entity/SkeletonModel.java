package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;

/**
 * One skeleton image: kept under its id's directory as imgName, fetched from downloadUrl.
 */
@Keep
public class SkeletonModel {
    private String id;
    private String imgName;
    private String downloadUrl;

    public String getId() {
        return id;
    }

    public String getImgName() {
        return imgName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
