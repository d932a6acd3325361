/*
 * Runnable that calls shutdown on the given executor between the NBS instrumentation hooks.
 * shutdown refuses new submissions while tasks already submitted still run.
 */
package app.startup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.concurrent.ExecutorService;

@NBSInstrumented
public class ShutdownTask implements Runnable {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ExecutorService singleThreadPool;

    public ShutdownTask(final ExecutorService singleThreadPool) {
        this.singleThreadPool = singleThreadPool;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Returns without waiting for queued tasks to finish, and does not interrupt them.
        singleThreadPool.shutdown();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
