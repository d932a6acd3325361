/*
 * Adapts a ResultCallback to an RxJava Action1, so each emitted value goes to the callback's
 * onResult, with the call wrapped in the instrumentation start and end hooks.
 */
package app.core.impl;

import app.service.api.ResultCallback;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import rx.functions.Action1;

@NBSInstrumented
public class ConsumerAdapter implements Action1 {

    public final ResultCallback consumer;

    public ConsumerAdapter(ResultCallback consumer) {
        this.consumer = consumer;
    }

    @Override
    public void call(Object obj) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // A null callback makes the call a no-op apart from the hooks.
        if (consumer != null) {
            consumer.onResult(obj);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
