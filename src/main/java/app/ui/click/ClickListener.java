/*
 * Turns a view click into a callback carrying a fixed position, so one ClickCallback can serve
 * many items that each get their own listener; NetworkBench enter and exit calls surround the
 * callback.
 */
package app.ui.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class ClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void _internalCallbackOnClick(int position, View view);
    }

    public final ClickCallback callback;

    /**
     * Fixed at construction, so a view that comes to show another item needs a new listener to
     * report the new position.
     */
    public final int position;

    public ClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        callback._internalCallbackOnClick(position, v);
        NBSActionInstrumentation.onClickEventExit();
    }
    
}
