package com.welbelix.zlj_network;

import com.google.gson.JsonElement;

import app.common.BaseResponse2;

/**
 * 响应对象
 */

public class Response extends BaseResponse2 {
    private JsonElement respData;
    /** The envelope's other code and message names, read where respCode and errorMsg are empty. */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Exposes the respData field under the name result.
     */
    public JsonElement getResult() {
        return respData;
    }

    public void setResult(JsonElement data) {
        this.respData = data;
    }
}
