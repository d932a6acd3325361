/*
 * Singleton holding a main-thread Handler and a three-thread pool, with static helpers to run work
 * on either one.
 */
package app.webcache.file;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程调度工具类
 */
public class ThreadUtils2 {

    public static class Instance {
        public static ThreadUtils2 INSTANCE = new ThreadUtils2();
    }

    public Handler mainHandler;
    public ExecutorService executor;

    public ThreadUtils2() {
        executor = Executors.newFixedThreadPool(3);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs synchronously before returning; from any other
        // thread it is queued on the main looper.
        if (Thread.currentThread() != Instance.INSTANCE.mainHandler.getLooper().getThread()) {
            Instance.INSTANCE.mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runAsync(Runnable runnable) {
        // A pool that has been shut down is replaced with a fresh three-thread pool, so new
        // submissions are not rejected.
        if (Instance.INSTANCE.executor.isShutdown() || Instance.INSTANCE.executor.isTerminated()) {
            Instance.INSTANCE.executor = Executors.newFixedThreadPool(3);
        }
        Instance.INSTANCE.executor.execute(runnable);
    }

}
