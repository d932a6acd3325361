/*
 * Holds the result of an app update check in four string fields. They start null and have no
 * setters or constructor, so only reflective filling sets them.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

/**
 * @Description : 类描述：app的版本升级校验结果entity
 */
@Keep
public class CheckApkUpdateResultVo {

    /**
     * The updateType value that marks a forced update; compare it with equals, since both are
     * strings.
     */
    public static final String TYPE_FORCE_UPDATE = "1";

    private String versionNumber = null;
    private String updateType = null;
    private String description = null;
    private String url = null;

    public String getDescription() {
        return description;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionNumber() {
        return versionNumber;
    }
}
