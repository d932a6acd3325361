/*
 * Runtime-visible method annotation whose value lists the classes merged into one request.
 */
package com.welbelix.zlj_network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MergeType {
    /**
     * 合并一次请求的类型
     */
    Class<?>[] value();
}
