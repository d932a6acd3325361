package com.ralsavex.module.zzwebresource.common.exception;

/**
 * Thrown by the offline-resource code when its setup or its package configs are inconsistent.
 */
public class ZZWebResourceRuntimeException extends RuntimeException {
    public ZZWebResourceRuntimeException(String message) {
        super(message);
    }
}
