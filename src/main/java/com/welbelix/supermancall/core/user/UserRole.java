/*
 * Integer role codes 2 to 5, grouped in an annotation type whose SOURCE retention keeps the
 * annotation out of class files.
 */
package com.welbelix.supermancall.core.user;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户角色类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UserRole {
    /**
     * 城市经理
     */
    int CITY_MGR = 2;
    /**
     * 站主
     */
    int STATION_HEADER = 3;
    /**
     * 工程师
     */
    int ENGINEER = 4;

    int X_MGR = 5;
}
