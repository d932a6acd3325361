/*
 * Forwards a click to the owner's click listener, which is fetched on every click, so replacing it
 * on the owner takes effect right away. When no listener is set, the click does nothing.
 */
package app.zpm.heat.intercept;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zpm.zpmheat.ext.InterceptTouchViewGroup;

public final class InterceptClickForwarder implements View.OnClickListener {

    public final InterceptTouchViewGroup owner;

    public InterceptClickForwarder(InterceptTouchViewGroup owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The instrumentation enter and exit calls wrap the forwarded call and must stay paired.
        NBSActionInstrumentation.onClickEventEnter(v);
        View.OnClickListener clickListener = owner.getClickListener();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
