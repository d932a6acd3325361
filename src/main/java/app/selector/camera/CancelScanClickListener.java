package app.selector.camera;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.activity.ScanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CancelScanClickListener implements View.OnClickListener {

    public final ScanActivity activity;

    public CancelScanClickListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        // Reports result code 0 (RESULT_CANCELED) before finishing, because a result set after
        // finish would not reach the caller.
        ScanActivity ac = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(ac, "this$0");
        ac.setResult(0);
        ac.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
