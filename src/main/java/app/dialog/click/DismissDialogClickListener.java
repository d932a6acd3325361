/*
 * Closes the held dialog when the attached view is clicked, with the dismissal placed between
 * NBSActionInstrumentation enter and exit calls.
 */
package app.dialog.click;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        // If the dialog is null, a NullPointerException is thrown here and dismiss is never
        // reached.
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
