package com.ralsavex.module.network.retrofitzz;

import app.network.call.TimeHolder;
import okhttp3.Request;

/**
 * Hears how one RespCall ended, on the main thread: onSuccess with the payload of a respCode 0
 * envelope, onFail with another code and its message, onError when no envelope came back.
 */
public abstract class ZZCallback<T> {
    private ZZRespData<T> rawResponseData;

    public abstract void onError(Throwable throwable);

    public abstract void onFail(int respCode, String errMsg);

    public abstract void onSuccess(T data);

    public void error(Throwable throwable) {
        onError(throwable);
    }

    public void fail(int respCode, String errMsg) {
        onFail(respCode, errMsg);
    }

    public void success(T data) {
        onSuccess(data);
    }

    public void setRawResponseData(ZZRespData<T> data) {
        rawResponseData = data;
    }

    /** False keeps the outcome from reaching this callback. */
    public boolean isShouldCallback() {
        return true;
    }

    /**
     * Sees every RespCall's request and outcome before its callback does (RespCallImpl's
     * globalCallback); true from onResponse or onFailure keeps the outcome from the callback.
     */
    public interface ResponseInterceptor {
        boolean onResponse(Request request, ZZRespData<?> data, TimeHolder extVo);

        boolean onFailure(Request request, Throwable e, TimeHolder extVo);

        void onRequest(Request request);
    }
}
