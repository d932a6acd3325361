/*
 * Business id and version pair, both plain strings reachable as public fields or through
 * accessors; PackageConfig extends it.
 */
package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;

@Keep
public class OfflineConfig {
    public String getBizid() {
        return bizid;
    }

    public String getVer() {
        return ver;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String bizid;
    public String ver;
}
