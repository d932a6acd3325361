/*
 * Runs a FutureTask on the calling thread between the NBS instrumentation pre- and post-hooks. A
 * true result is returned, and a false result becomes an IllegalStateException naming the plugin.
 */
package app.startup;


import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@NBSInstrumented
public class PluginInitTask implements Callable<Boolean> {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final FutureTask<Boolean> task;
    public final String name;

    public PluginInitTask(final FutureTask<Boolean> task, final String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public Boolean call() throws Exception {
        NBSRunnableInstrumentation.preRunMethod(this);
        // run executes the task in this thread, so the following get returns without blocking. If
        // the task threw, get rethrows that failure as ExecutionException.
        task.run();
        if (task.get()) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return true;
        } else {
            IllegalStateException exception = new IllegalStateException(new StringBuilder("初始化失败plugin:").append(name).toString());
            // The post-hook is called before throwing, so the failure branch also closes the
            // instrumentation.
            NBSRunnableInstrumentation.sufRunMethod(this);
            throw exception;
        }
    }
}
