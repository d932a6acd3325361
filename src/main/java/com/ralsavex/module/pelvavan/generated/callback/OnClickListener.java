/*
 * Adapts Android click events to one shared callback: each instance pairs a Listener with a source
 * id, so a single Listener can serve several views and tell them apart by that id.
 */
package com.ralsavex.module.pelvavan.generated.callback;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener mListener;
    public final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The enter and exit calls bracket the delegated callback so the instrumentation covers
        // the whole click handling.
        NBSActionInstrumentation.onClickEventEnter(callbackArg_0);
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
