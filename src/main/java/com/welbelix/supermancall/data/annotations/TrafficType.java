/*
 * Integer travel-mode codes 0 to 2, declared in an annotation type kept only in source.
 */
package com.welbelix.supermancall.data.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 出行类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TrafficType {
    int E_CAR = 0;

    /**
     * 公交
     */
    int BUS = 1;

    /**
     * 司驾
     */
    int DRIVER = 2;

}
