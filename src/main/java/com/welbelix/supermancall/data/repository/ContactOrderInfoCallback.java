/*
 * HTTP callback that forwards a ContactOrderInfo.Response, or the failure details, to the stored
 * Callback2 wrapped in a Wrapper.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.supermancall.data.bean.ContactOrderInfo;
import com.welbelix.zlj_network.callback.HttpCallback;

import app.common.model.Params;
import app.common.model.Wrapper;

public class ContactOrderInfoCallback extends HttpCallback<ContactOrderInfo.Response> {
    public final Wrapper.Callback2 callback;

    public ContactOrderInfoCallback(DataRepository repository, Wrapper.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure sends null data, with Params holding the code, the message and the false flag.
        Params params = new Params(code, message, false);
        this.callback.onResult(new Wrapper<>(null, params));
    }

    @Override
    public void onSuccess(ContactOrderInfo.Response data) {
        // A result of another type throws ClassCastException before the callback is called, so the
        // caller gets no result at all.
        Params params = new Params(true);
        this.callback.onResult(new Wrapper<>(data, params));
    }
}
