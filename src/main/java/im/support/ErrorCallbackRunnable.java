package im.support;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.im.module.interf.IException;

import app.im.send.callback.ResultCallback;

@NBSInstrumented
public class ErrorCallbackRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ResultCallback listener;
    public final IException exception;

    public ErrorCallbackRunnable(ResultCallback listener, IException exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (listener != null) {
            listener.onError(exception);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
