/*
 * Click handler for one row of an InternalListContentDialog. It reports the row's position to the
 * dialog's item click listener, if one is set, and then dismisses the dialog whether or not a
 * listener exists.
 */
package app.webview.container.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.webview.container.widget.InternalListContentDialog;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class InternalListItemClickListener implements View.OnClickListener {

    public final InternalListContentDialog dialog;
    /**
     * Index of the row this listener was created for, passed to onItemClick unchanged.
     */
    public final int position;

    public InternalListItemClickListener(InternalListContentDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        InternalListContentDialog dialog = this.dialog;
        int position = this.position;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        ItemClickListener itemClickListener = dialog.listParam.onItemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        // Dismissal happens after the item listener returns, so the listener runs while the dialog
        // is still showing.
        Objects.requireNonNull(dialog.listParam);
        dialog.dismissAllowingStateLoss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
