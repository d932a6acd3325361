/*
 * Click handler that closes an InternalListContentDialog, wrapping the click in NBS
 * instrumentation enter and exit calls.
 */
package app.webview.container.listeners;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.webview.container.widget.InternalListContentDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final InternalListContentDialog dialog;

    public DialogDismissClickListener(InternalListContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DialogFragment dialogFragment = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
        // dismissAllowingStateLoss lets the dismissal go through without throwing even after the
        // fragment's state has been saved.
        dialogFragment.dismissAllowingStateLoss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
