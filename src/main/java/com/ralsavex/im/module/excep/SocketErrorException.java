package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.interf.IException;

/**
 * 连接、发送或超时失败
 */
public class SocketErrorException extends IException {
    public SocketErrorException(String message) {
        this(message, -1);
    }

    public SocketErrorException(String message, int code) {
        this(message, code, "", "", "");
    }

    public SocketErrorException(String message, int code, String cmd, String subCmd, String data) {
        super(message, code, cmd, subCmd, data);
    }
}
