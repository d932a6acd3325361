/*
 * Click handler for a simple dialog's positive button. It runs the dialog's optional positive
 * action, then dismisses the dialog, with the click bracketed by instrumentation enter and exit
 * calls.
 */
package app.media.store.dialog.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.base.dialog.MediaStoreSimpleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreDialogConfirmListener implements View.OnClickListener {
    public final MediaStoreSimpleDialog dialog;

    public MediaStoreDialogConfirmListener(MediaStoreSimpleDialog mediaStoreSimpleDialog) {
        this.dialog = mediaStoreSimpleDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaStoreSimpleDialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Function0<Unit> positiveAction = dialog.getPositiveAction();
        // The action is optional; when it is null the dialog is still dismissed.
        if (positiveAction != null) {
            positiveAction.invoke();
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss can throw after the host's
        // state is saved, at the cost that the dismissal may not be restored.
        dialog.dismissAllowingStateLoss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
