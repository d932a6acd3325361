/*
 * Wraps a LoadCallback in a weak reference so that the wrapper does not keep the listener alive.
 * getListener returns null once the listener has been collected.
 */
package app.util.callback;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakLoadCallback {

    public WeakReference<LoadCallback> listener;

    public WeakLoadCallback(@NonNull LoadCallback listener) {
        this.listener = new WeakReference<>(listener);
    }

    public final LoadCallback getListener() {
        WeakReference<LoadCallback> reference = listener;
        return reference != null ? reference.get() : null;
    }

    public void notifyError(Throwable e) {
        LoadCallback callback = getListener();
        // When the listener has been collected, the error is dropped silently.
        if (callback != null) {
            callback.onError(e);
        }
    }

}
