/*
 * Routes a click on a dialog button to the dialog's own onButtonClick callback and passes the
 * dialog itself as the argument. The stored dialog is null-checked first, and the call sits
 * between the instrumentation enter and exit hooks.
 */
package app.scan;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.scanner.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {

    public final CommonDialog dialog;

    public DialogClickListener(CommonDialog commonDialog) {
        this.dialog = commonDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonDialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.onButtonClick.invoke(dialog);
        NBSActionInstrumentation.onClickEventExit();
    }
}
