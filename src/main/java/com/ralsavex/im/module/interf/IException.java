package com.ralsavex.im.module.interf;

/**
 * IM 异常基类：错误码，以及出错请求的 cmd、subCmd 和数据
 */
public abstract class IException extends Exception {
    private final int code;
    private final String cmd;
    private final String subCmd;
    private final String data;

    public IException(String message, int code, String cmd, String subCmd, String data) {
        super(message);
        this.code = code;
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getCmd() {
        return cmd;
    }

    public String getSubCmd() {
        return subCmd;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", cmd=" + cmd + ", subCmd=" + subCmd + ", msg=" + getMessage() + "}";
    }
}
