package com.ralsavex.lib.autofound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an annotation whose annotated classes the build lists in web.bridge.AbilityRegistry
 * (the registry the app looks its abilities, boot tasks and kits up in).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface AutoFoundMark {
}
