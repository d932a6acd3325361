package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.interf.IException;

/**
 * 服务器以非零错误码回复请求
 */
public class CodeErrorException extends IException {
    public CodeErrorException(String message, int code, String cmd, String subCmd) {
        super(message, code, cmd, subCmd, "");
    }
}
