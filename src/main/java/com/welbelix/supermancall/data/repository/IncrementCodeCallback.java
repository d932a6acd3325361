/*
 * HTTP callback that delivers an IncrementCode result, or the error code and message, to the
 * stored Callback2 inside a Wrapper.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;
import app.user.model.IncrementCode;

public class IncrementCodeCallback extends HttpCallback<IncrementCode> {
    public final Wrapper.Callback2 callback;

    public IncrementCodeCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure gives null data, with Params holding the code, the message and false.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(IncrementCode data) {
        // A result of another type throws ClassCastException, so the callback never runs.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
