package com.ralsavex.im.sdk.core.proxy.exception;

import com.ralsavex.im.module.interf.IException;

/**
 * 未登录 IM 时发起的请求以此失败
 */
public class UnloginException extends IException {
    public UnloginException(String message) {
        super(message, -10, "", "", "");
    }
}
