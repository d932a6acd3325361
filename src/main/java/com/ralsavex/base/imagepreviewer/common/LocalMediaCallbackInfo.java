/*
 * Declares a class whose only member is EventType, an annotation with no elements.
 */
package com.ralsavex.base.imagepreviewer.common;

public class LocalMediaCallbackInfo {

    public @interface EventType {
    }
}
