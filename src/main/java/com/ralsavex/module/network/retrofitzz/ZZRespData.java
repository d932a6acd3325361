package com.ralsavex.module.network.retrofitzz;

/**
 * The API's response envelope: respCode 0 is success and respData carries the payload; any other
 * code is a failure described by errMsg.
 */
public class ZZRespData<T> {
    public int respCode;
    public T respData;
    public String errMsg;

    public int getRespCode() {
        return respCode;
    }

    public T getRespData() {
        return respData;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
