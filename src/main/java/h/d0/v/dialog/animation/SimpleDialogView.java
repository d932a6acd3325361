/*
 * Dialog layout with no animation: dismiss and background clicks both go to hide. hide closes the
 * host at once, hides and drops both views, clears DialogFlags.simpleDialogShown and runs
 * onDismiss. Once the views are null, further hide calls return immediately, so teardown happens
 * only once.
 */
package h.d0.v.dialog.animation;

import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.base.common.util.dialog.state.DialogFlags;
import app.base.ui.dialog.host.DialogFragmentHost;

@NBSInstrumented
public class SimpleDialogView implements View.OnClickListener, Dismissable {
    public View contentView;
    public ViewGroup backgroundView;
    public Runnable onDismiss;
    public DialogFragmentHost dialogHost;
    /**
     * When false, background clicks are ignored and only dismiss closes the dialog.
     */
    public boolean dismissOnClick = true;

    public SimpleDialogView(View view, ViewGroup backgroundLayout, DialogFragmentHost dialogHost, boolean dismissOnClick) {
        this.contentView = view;
        backgroundView = backgroundLayout;
        backgroundLayout.getBackground();
        // A clickable content view takes taps on itself, so they do not reach the background click
        // handler.
        contentView.setClickable(true);
        this.dialogHost = dialogHost;
        backgroundView.setOnClickListener(this);
        this.dismissOnClick = dismissOnClick;
    }

    public void dismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        this.hide();
    }

    public final void hide() {
        // Both views are nulled below, so a second dismiss or click returns here.
        if (backgroundView == null || contentView == null) {
            return;
        }
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        backgroundView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        backgroundView = null;
        contentView = null;
        // The flag is cleared before onDismiss runs, so a callback that opens another simple
        // dialog sees a clean state.
        DialogFlags.simpleDialogShown = false;
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (dismissOnClick) {
            this.hide();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
