/*
 * Handles a button tap on the update dialog by calling onLater on the install listener, if set,
 * and then closing the dialog.
 */
package ui.update;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.update.ui.UpdateDialog;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateDialogSecondaryClickListener implements View.OnClickListener {

    public final UpdateDialog dialog;

    public UpdateDialogSecondaryClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        UpdateDialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(v);
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        UpdateDialog.InstallListener installListener = dialog.installListener;
        if (installListener != null) {
            installListener.onLater();
        }
        // With no install listener set, the tap only closes the dialog; dismissAllowingStateLoss
        // also allows this after state has been saved.
        dialog.dismissAllowingStateLoss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
