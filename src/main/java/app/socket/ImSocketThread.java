/*
 * Owns one lazily started HandlerThread that backs ImSocketClient's handler. getLooper hands out
 * its looper only while started is true. The CLOSE message clears started under this instance's
 * lock, the same lock getLooper holds.
 */
package app.socket;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * IM通信子线程
 */
public class ImSocketThread {

    public HandlerThread thread;
    public boolean started;//是否已启用

    public static class InstanceHolder {
        public static ImSocketThread INSTANCE = new ImSocketThread();
    }

    private ImSocketThread() {
        started = false;
    }

    /**
     * 线程looper
     * */
    @Nullable
    public synchronized Looper getLooper() {
        if (!started) {
            return null;
        }
        return ensureThread().getLooper();
    }

    /**
     * 创建线程
     * */
    @NonNull
    public final HandlerThread ensureThread() {
        if (thread == null) {
            thread = new HandlerThread("im_socket_handler_thread");
        }
        if (!thread.isAlive()) {
            thread.start();
        }
        return thread;
    }
}
