package com.ralsavex.base.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One permission of a {@link Permission}: the text shown to the user and the system permission
 * that blocks the page until it is granted.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionItem {
    String description();

    String block();
}
