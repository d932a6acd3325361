package com.ralsavex.base.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an Activity: PermissionCheckerActivity asks for these permissions, in this usage scene,
 * before it starts the activity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Permission {
    String sceneId() default "";

    String sceneName() default "";

    PermissionItem[] items();
}
