/*
 * Adapts a FutureTask to an RxJava Func1: each call runs the task on the calling thread and
 * returns its result, or null if running or getting it throws.
 */
package app.core.impl;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.concurrent.FutureTask;

import rx.functions.Func1;

@NBSInstrumented
public class TaskCallAdapter implements Func1 {

    public final FutureTask task;

    public TaskCallAdapter(FutureTask task) {
        this.task = task;
    }

    @Override
    public Object call(Object o) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The cast sits outside the try, so a non-Runnable argument throws ClassCastException to
        // the caller.
        Runnable runnable = (Runnable) o;
        NBSRunnableInstrumentation.preRunMethod(this);
        Object result = null;
        try {
            // run executes synchronously, so get returns at once. A task failure surfaces as
            // ExecutionException, is printed, and leaves result null.
            task.run();
            result = task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return result;
    }
}
