/*
 * Turns clicks on a placeholder view into a state callback: when the layout allows clicks and has
 * a callback, the callback receives the layout's current state, between instrumentation enter and
 * exit hooks.
 */
package app.placeholder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;

@NBSInstrumented
public class PlaceHolderClickListener implements View.OnClickListener {

    public final IPlaceHolderLayout placeHolderLayout;

    public PlaceHolderClickListener(IPlaceHolderLayout placeHolderLayout) {
        this.placeHolderLayout = placeHolderLayout;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Both checks must pass; a non-clickable state or a missing callback makes the click do
        // nothing beyond the hooks.
        if (this.placeHolderLayout.isStateClickable() && this.placeHolderLayout.callback != null) {
            this.placeHolderLayout.callback.onStateChanged(this.placeHolderLayout.state);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
