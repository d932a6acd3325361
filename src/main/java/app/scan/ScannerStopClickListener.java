/*
 * Forwards a click to the presenter's albumClick action on the scanner activity. The stored
 * activity is null-checked first, and the presenter call sits between the instrumentation enter
 * and exit hooks.
 */
package app.scan;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.scanner.QRCodeScannerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScannerStopClickListener implements View.OnClickListener {

    public final QRCodeScannerActivity activity;

    public ScannerStopClickListener(QRCodeScannerActivity qRCodeScannerActivity) {
        this.activity = qRCodeScannerActivity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeScannerActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getPresenter().albumClick();
        NBSActionInstrumentation.onClickEventExit();
    }
}
