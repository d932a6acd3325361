/*
 * Outcome of one request: a success flag plus an optional code and message.
 */
package com.ralsavex.module.pelvavan.common.network;

/**
 * 网络请求结果状态
 */
public class RespStatus {

    /**
     * 响应结果状态码
     */
    private String responseCode = "";

    /**
     * 响应结果描述信息
     */
    private String responseMsg = "";

    /**
     * 网络请求是否成功
     */
    private boolean success = true;

    /**
     * Leaves the code and message as empty strings; the repository uses this form for successful
     * requests.
     */
    public RespStatus(boolean requestState) {
        this.success = requestState;
    }

    /**
     * The code and message are stored exactly as given, null included, so the getters may return
     * null.
     */
    public RespStatus(String rspCode, String rspMsg, boolean requestState) {
        this.responseCode = rspCode;
        this.responseMsg = rspMsg;
        this.success = requestState;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public boolean isSuccess() {
        return success;
    }
}
