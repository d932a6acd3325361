/*
 * Closes the quick-reply input bottom sheet when the view this listener is attached to is tapped,
 * wrapped in the click instrumentation hooks.
 */
package app.chat.quickreply;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im.chat.quickreply.InputBottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DismissInputDialogListener implements View.OnClickListener {

    public final InputBottomSheetDialog dialog;

    public DismissInputDialogListener(InputBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        InputBottomSheetDialog dialog = this.dialog;
        // Throws if the captured dialog is null, so no dismiss is attempted.
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

}
