/*
 * HTTP callback that wraps the response or the error in a Wrapper and forwards it to the stored
 * Callback2, whichever way the request ends.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;
import app.user.model.UserConfigInfoResp;

public class UserConfigInfoCallback extends HttpCallback<UserConfigInfoResp> {
    public final Wrapper.Callback2 callback;

    public UserConfigInfoCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure sends null data, with Params holding the code, the message and false.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(UserConfigInfoResp data) {
        // A result of another type throws ClassCastException, so the callback is never reached.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
