/*
 * Holds a shared executor with 4 core threads, at most 128 threads, a 30-second idle timeout and a
 * 256-slot queue. Threads beyond the core four start only when the queue is full, and tasks beyond
 * that are rejected. Class setup submits two no-op tasks from a new thread.
 */
package app.base.device;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Deprecated
public final class ThreadPool {

    public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(4, 128, 30L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(256));

    static {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Submits two no-op tasks from a background thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                threadPool.execute(runnable);
                threadPool.execute(runnable);
            }
        });
        thread.start();
        new Handler(Looper.getMainLooper());
    }
}
