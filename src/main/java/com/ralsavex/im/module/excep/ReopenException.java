package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.interf.IException;

/**
 * socket 通道重新打开，旧通道上等待中的请求以此失败
 */
public class ReopenException extends IException {
    public ReopenException(String message) {
        super(message, -9, "", "", "");
    }
}
