/*
 * HTTP callback that hands a SwitchRoleResp result, or the failure details, to the stored
 * Callback2 inside a Wrapper, so both outcomes reach one method.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.supermancall.core.user.SwitchRoleResp;
import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;

public class SwitchRoleCallback extends HttpCallback<SwitchRoleResp> {
    public final Wrapper.Callback2 callback;

    public SwitchRoleCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure gives null data, with Params holding the code, the message and false.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(SwitchRoleResp data) {
        // A result of another type throws ClassCastException before the callback is called.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
