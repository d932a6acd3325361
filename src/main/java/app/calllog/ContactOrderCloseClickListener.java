/*
 * Handles the close tap on a contact order dialog. It reports a close event tagged with the
 * order's platform name and status, then dismisses the wrapped dialog if one exists. The listener
 * keeps no state of its own and reads the dialog's current response at click time.
 */
package app.calllog;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.hardware.sim.ContactOrderInfoDialog;
import com.welbelix.supermancall.data.bean.ContactOrderInfo;

import kotlin.Pair;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks the close action and closes the dialog.
 */
public final class ContactOrderCloseClickListener implements View.OnClickListener {

    public final ContactOrderInfoDialog dialog;

    public ContactOrderCloseClickListener(ContactOrderInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ContactOrderInfoDialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(v);
        // Throws before any tracking when no dialog was supplied.
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Pair[] eventParams = new Pair[2];
        ContactOrderInfo.Response response = dialog.response;
        // Either value becomes null in the event when no response has been set, so a close before
        // loading still reports.
        eventParams[0] = new Pair("platform", response == null ? null : response.getPlatformName());
        ContactOrderInfo.Response response2 = dialog.response;
        eventParams[1] = new Pair("status", response2 == null ? null : response2.getOrderStatusDesc());
        dialog.trackEvent("contact_order_info_dialog_close", MapsKt.mapOf(eventParams));
        // The inner dialog may be null; dismissal is then skipped.
        AppCompatDialog appCompatDialog = dialog.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
