package app.calllog;

import com.welbelix.supermancall.core.hardware.sim.ContactOrderInfoDialog$Companion$request$1$1;
import com.welbelix.supermancall.core.hardware.sim.ContactOrderInfoDialog$Companion$request$1$2;
import com.welbelix.supermancall.data.bean.ContactOrderInfo;

import app.common.model.Wrapper;
import app.util3.AppUtils;

import m.k.b.h_2;

/**
 * Hands the result of a contact order request to the success and failure handlers.
 */
public final class ContactOrderRequestCallback implements Wrapper.Callback2 {

    /**
     * Both result handlers are built from this request, so either outcome can refer back to what
     * was asked.
     */
    public final ContactOrderInfo.Request request;

    public ContactOrderRequestCallback(ContactOrderInfo.Request request) {
        this.request = request;
    }

    @Override
    public final void onResult(Wrapper wrapper) {
        ContactOrderInfo.Request $request = this.request;
        h_2.g($request, "$request");
        h_2.f(wrapper, "it");
        // dispatchResponse picks one of the two handlers based on the wrapper; both share the same
        // request.
        AppUtils.dispatchResponse(wrapper, new ContactOrderInfoDialog$Companion$request$1$1($request), new ContactOrderInfoDialog$Companion$request$1$2($request));
    }
}
