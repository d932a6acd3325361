/*
 * Final teardown of a DialogWindowView after its exit animation. It closes the host, hides and
 * drops both views, clears DialogFlags.animating, runs the owner's onDismiss, and finally drops
 * the presenter. Instrumentation hooks wrap the body.
 */
package h.d0.v.dialog.animation;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import app.base.common.util.dialog.state.DialogFlags;
import app.base.ui.dialog.host.DialogFragmentHost;

@NBSInstrumented
public class DismissRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    public final DismissAnimationListener listener;

    public DismissRunnable(DismissAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The host is closed before the views are hidden, and it is cleared even when it was
        // already null.
        if (listener.owner.dialogHost != null) {
            DialogFragmentHost dialogHost = listener.owner.dialogHost;
            dialogHost.close();
        }
        listener.owner.dialogHost = null;
        listener.owner.backgroundView.setVisibility(View.GONE);
        listener.owner.contentView.setVisibility(View.GONE);
        // Nulling the views makes any later animateOut on the owner return early, so the dialog
        // closes only once.
        listener.owner.backgroundView = null;
        listener.owner.contentView = null;
        // The flag is cleared before onDismiss runs, so code in onDismiss can start another dialog
        // animation without being skipped.
        DialogFlags.animating = false;
        if (listener.owner.onDismiss != null) {
            listener.owner.onDismiss.run();
        }
        listener.owner.module = null;
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
