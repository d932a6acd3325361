/*
 * Holds a first-pass parsed response: an integer code, the typed payload K, structured error data
 * and an error message, each a public field with a plain getter.
 */
package com.ralsavex.netcontroller.zzlogic;

/**
 * 请求返回数据的初步处理的Holder
 * <p>
 * 真实数据为其成员变量 {@link ZZRespDataVo#respData}
 */
@Deprecated
public class ZZRespDataVo<K> {
    public int respCode;
    public K respData;
    public ZZErrorData errorData;
    public String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public ZZErrorData getErrorData() {
        return errorData;
    }

    public int getRespCode() {
        return respCode;
    }

    public K getRespData() {
        return respData;
    }
}
