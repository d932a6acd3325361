/*
 * Integer codes 0 to 3 for kinds of user action, held in an annotation type that SOURCE retention
 * drops from class files.
 */
package com.welbelix.supermancall.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserActionType {

    /**
     * 点击
     */
    int CLICK = 0;
    /**
     * 请求
     */
    int REQUEST = 1;
    /**
     * 生命周期
     */
    int LIFECYCLE = 2;

    /**
     * 其它
     */
    int OTHER = 3;
}
