/*
 * Closes the QR scanner screen on click. The listener keeps the activity it was built with and
 * fails fast if that reference is null. It then finishes the activity, with the click-event
 * instrumentation enter and exit calls placed around the work.
 */
package app.scan;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.scanner.QRCodeScannerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CloseScannerClickListener implements View.OnClickListener {

    public final QRCodeScannerActivity activity;

    public CloseScannerClickListener(QRCodeScannerActivity qRCodeScannerActivity) {
        this.activity = qRCodeScannerActivity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeScannerActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
