/*
 * HTTP callback that turns a UserBaseInfoResp result, or the failure details, into a Wrapper and
 * passes it to the stored Callback2.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.supermancall.core.user.UserBaseInfoResp;
import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;

public class UserBaseInfoCallback extends HttpCallback<UserBaseInfoResp> {
    public final Wrapper.Callback2 callback;

    public UserBaseInfoCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure gives null data, with Params holding the code, the message and false.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(UserBaseInfoResp data) {
        // A result of another type throws ClassCastException before the callback is called, so the
        // caller receives nothing.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
