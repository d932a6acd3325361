/*
 * HTTP callback for requests whose result is not needed: failures are only logged, and successes
 * do nothing.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.zlj_network.callback.HttpCallback;

import app.log.AppLog;

public class DataRepository$7 extends HttpCallback<Object> {

    @Override
    public void onFailed(String code, String message) {
        // String.valueOf logs "null" when the message is null.
        AppLog.log(String.valueOf(message));
    }

    @Override
    public void onSuccess(Object data) {
    }
}
