/*
 * Rx map step that runs its FutureTask and returns the task's result, ignoring the incoming item;
 * any failure yields null.
 */
package app.base.device;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.concurrent.FutureTask;

@NBSInstrumented
public class TaskRunner implements rx.functions.Func1 {
    public final FutureTask task;

    public TaskRunner(FutureTask task) {
        this.task = task;
    }

    @Override
    public Object call(Object data) {
        try {
            task.run();
            // A FutureTask that has already finished ignores run, so get returns the stored value.
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
