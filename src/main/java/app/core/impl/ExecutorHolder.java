/*
 * Holds one shared, statically created thread pool and warms it when the class first loads.
 */
package app.core.impl;

import android.os.Handler;
import android.os.Looper;

import app.service.api.ToolMarker;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Deprecated
public final class ExecutorHolder implements ToolMarker {
    /**
     * Up to 4 threads run before tasks queue. Once 256 tasks are waiting, new threads are added up
     * to 128. Past that, the default policy throws RejectedExecutionException.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 128, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue(256));

    static {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Submits two no-op tasks from a background thread so that pool threads get started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                executor.execute(runnable);
                executor.execute(runnable);
            }
        }).start();
        new Handler(Looper.getMainLooper());
    }
}
