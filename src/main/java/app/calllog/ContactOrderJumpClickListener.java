/*
 * Handles the jump tap on a contact order dialog. It records a jump event with the platform,
 * status and order detail URL, dismisses the dialog, and then routes to a web page for that URL in
 * the current activity. Each field is read from the dialog's response at click time and is null if
 * no response is set. A failure while routing is caught and reported as a separate jump-fail
 * event.
 */
package app.calllog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.App;
import com.welbelix.supermancall.core.hardware.sim.ContactOrderInfoDialog;
import com.welbelix.supermancall.data.bean.ContactOrderInfo;
import com.ralsavex.zzrouter.vo.RouteBus;

import app.util3.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Pair;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks the jump, closes the dialog and opens the order detail page.
 */
public final class ContactOrderJumpClickListener implements View.OnClickListener {

    public final ContactOrderInfoDialog dialog;

    public ContactOrderJumpClickListener(ContactOrderInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ContactOrderInfoDialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(v);
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Pair[] eventParams = new Pair[3];
        ContactOrderInfo.Response response = dialog.response;
        // Stays null unless the catch block finds a response; it is the URL sent with the failure
        // event.
        String failedUrl = null;
        String platformName = response == null ? null : response.getPlatformName();
        eventParams[0] = new Pair("platform", platformName);
        ContactOrderInfo.Response response2 = dialog.response;
        String statusDesc = response2 == null ? null : response2.getOrderStatusDesc();
        eventParams[1] = new Pair("status", statusDesc);
        ContactOrderInfo.Response response3 = dialog.response;
        String orderDetailUrl = response3 == null ? null : response3.getOrderDetailUrl();
        eventParams[2] = new Pair("url", orderDetailUrl);
        dialog.trackEvent("contact_order_info_dialog_jump", MapsKt.mapOf(eventParams));
        // Dismissal happens before routing, so the dialog closes even when navigation fails or is
        // skipped.
        AppCompatDialog appCompatDialog = dialog.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
        try {
            Objects.requireNonNull(App.Companion);
            // The current activity is held weakly; if it was never set or has been collected,
            // nothing is routed and no failure event is sent.
            WeakReference weakReference = App.currentAct;
            Context context = weakReference == null ? null : (Context) weakReference.get();
            if (context != null) {
                // Builds a route to the core web page with a jump action and passes the detail
                // URL, possibly null, as the url parameter.
                RouteBus routeBus = AppUtils.createJumpRouteBus().setTradeLine("core").setPageType("web").setAction("jump");
                ContactOrderInfo.Response response4 = dialog.response;
                routeBus.putParams("url", response4 == null ? null : response4.getOrderDetailUrl()).navigation(context);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Pair[] failParams = new Pair[2];
            // String.valueOf turns a missing message into the text null, so the error field is
            // never a null value.
            failParams[0] = new Pair("error", String.valueOf(th.getMessage()));
            ContactOrderInfo.Response response5 = dialog.response;
            if (response5 != null) {
                failedUrl = response5.getOrderDetailUrl();
            }
            failParams[1] = new Pair("url", failedUrl);
            dialog.trackEvent("contact_order_info_dialog_jump_fail", MapsKt.mapOf(failParams));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
