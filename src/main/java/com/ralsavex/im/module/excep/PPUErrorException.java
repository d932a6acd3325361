package com.ralsavex.im.module.excep;

/**
 * 服务器拒绝了登录凭证（ppu）
 */
public class PPUErrorException extends CodeErrorException {
    public PPUErrorException(String message, int code, String cmd, String subCmd) {
        super(message, code, cmd, subCmd);
    }
}
