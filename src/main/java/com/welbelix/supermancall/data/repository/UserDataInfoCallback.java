/*
 * HTTP callback that delivers a UserDataInfoResp result, or the failure code and message, to the
 * stored Callback2 inside a Wrapper.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;
import app.user.model.UserDataInfoResp;

public class UserDataInfoCallback extends HttpCallback<UserDataInfoResp> {
    public final Wrapper.Callback2 callback;

    public UserDataInfoCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure gives null data, with Params holding the code, the message and false.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(UserDataInfoResp data) {
        // A result of another type throws ClassCastException, so the callback never runs.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
