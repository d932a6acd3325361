package com.welbelix.supermancall.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 导航类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NavType {
    /**
     * 百度导航
     */
    int BAIDU = 1;

    /**
     * 高德导航
     */
    int GAODE = 2;
}
