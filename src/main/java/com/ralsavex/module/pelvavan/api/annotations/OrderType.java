package com.ralsavex.module.pelvavan.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 订单类型
 * @see com.ralsavex.module.pelvavan.api.annotations.Constants
 */

@Target(value = {ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface OrderType {
}
