/*
 * Adapts a network result for a contact order request. When the result arrives, it forwards the
 * wrapper to a shared dispatcher together with a success handler and an error handler, both built
 * around the same request.
 */
package app.calllog;

import com.welbelix.supermancall.core.hardware.sim.ContactOrderErrorHandler;
import com.welbelix.supermancall.core.hardware.sim.ContactOrderResponseHandler;
import com.welbelix.supermancall.data.bean.ContactOrderInfo;

import app.common.model.Wrapper;
import app.util3.AppUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hands the result of a contact order request to the success and failure handlers.
 */
public final class ContactOrderRequestCallback implements Wrapper.Callback2 {

    public final ContactOrderInfo.Request request;

    public ContactOrderRequestCallback(ContactOrderInfo.Request request) {
        this.request = request;
    }

    @Override
    public final void onResult(Wrapper wrapper) {
        ContactOrderInfo.Request $request = this.request;
        Intrinsics.checkNotNullParameter($request, "$request");
        Intrinsics.checkNotNullParameter(wrapper, "it");
        // New handlers are made for each result, and each keeps a reference to the request that
        // started the call.
        AppUtils.dispatchResponse(wrapper, new ContactOrderResponseHandler($request), new ContactOrderErrorHandler($request));
    }
}
