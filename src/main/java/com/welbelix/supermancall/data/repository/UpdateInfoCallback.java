/*
 * HTTP callback that turns a network result into a Wrapper and passes it to the stored Callback2,
 * so the caller sees success and failure through one method.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.supermancall.data.bean.UpdateInfoResp;
import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;

public class UpdateInfoCallback extends HttpCallback<UpdateInfoResp> {
    public final Wrapper.Callback2 callback;

    public UpdateInfoCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure gives null data, with Params holding the code, the message and false.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(UpdateInfoResp data) {
        // A result that is not an UpdateInfoResp throws ClassCastException before the callback
        // runs.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
