package com.ralsavex.storagelibrary.dao;

/**
 * One key/value row of the storage database's APP_INFO table (data file versions and the like).
 */
public class AppInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
