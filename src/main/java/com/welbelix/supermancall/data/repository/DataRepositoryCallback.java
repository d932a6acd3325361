/*
 * HTTP callback that forwards a list result, or the error details, to the stored Callback2 inside
 * a Wrapper.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;

import java.util.List;

public class DataRepositoryCallback extends HttpCallback<List<String>> {
    public final Wrapper.Callback2 callback;

    public DataRepositoryCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure sends null data, with Params holding the code, the message and false.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(List<String> data) {
        // The element types are not checked here, so a mismatch surfaces only where the caller
        // reads the items.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
