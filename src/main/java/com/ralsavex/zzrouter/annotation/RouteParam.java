package com.ralsavex.zzrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a class: its fields take route parameters. On a field: the parameter (by name, or the
 * field's own name) injected into it from the route's extras (AppUtils.injectRouteParams).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface RouteParam {
    String name() default "";
}
