/*
 * Generic response holder with a numeric code, a payload of type T and an error message; errMsg
 * has a getter but no setter here, and @Keep protects the class from code shrinking.
 */
package com.ralsavex.module.zzwebresource.common.network;

import androidx.annotation.Keep;

/**
 * <p>
 * 网络返回数据格式的封装
 * </p>
 *
 */
@Keep
public class NetworkResponse<T> {

    private int respCode;
    private T respData;
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public int getRespCode() {
        return respCode;
    }

    public T getRespData() {
        return respData;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public void setRespData(T respData) {
        this.respData = respData;
    }
}
