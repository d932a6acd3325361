package com.ralsavex.huntertools.http.httputil;

import androidx.annotation.Keep;

/**
 * The hunter APIs' reply: respCode 0 for success, the data in respData, the reason in errorMsg.
 */
@Keep
public class BaseResponse<T> {
    public int respCode;
    public T respData;
    public String errorMsg;
}
