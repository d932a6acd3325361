/*
 * Cancels the scan screen on click by setting RESULT_CANCELED and finishing the activity. The
 * stored activity is null-checked first, and the work runs between the instrumentation enter and
 * exit hooks.
 */
package app.selector.camera;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.activity.ScanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CancelScanClickListener implements View.OnClickListener {

    /**
     * Activity whose result is set and which is finished; fixed at construction.
     */
    public final ScanActivity activity;

    public CancelScanClickListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        // Reports RESULT_CANCELED before finishing, because a result set after finish would not
        // reach the caller.
        ScanActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
