package im.support;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import app.im.send.callback.ResultCallback;

@NBSInstrumented
public class SuccessCallbackRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ResultCallback listener;
    public final Object data;

    public SuccessCallbackRunnable(ResultCallback listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (listener != null) {
            listener.onSuccess(data);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
