/*
 * Adapts a Consumer to an RxJava Action1, so an emitted item is handed to the callback, and
 * nothing happens when the callback is null.
 */
package app.base.device;

import app.lifecycle.contract.Consumer;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CallbackAction implements rx.functions.Action1 {
    public final Consumer callback;

    public CallbackAction(Consumer callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object data) {
        if (callback != null) {
            callback.accept(data);
        }
    }
}
