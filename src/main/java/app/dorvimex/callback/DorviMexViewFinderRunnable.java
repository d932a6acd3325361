/*
 * Records the view finder's display id and requests the process camera provider, queuing camera
 * binding to run on the main thread once the provider is ready.
 */
package app.dorvimex.callback;

import android.view.Display;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity;

public final class DorviMexViewFinderRunnable implements Runnable {
    public final DorviMexActivity activity;

    public DorviMexViewFinderRunnable(DorviMexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Display display = activity.viewFinder.getDisplay();
        // getDisplay() is null while the view is not attached to a window, and that case is
        // recorded as -1.
        activity.setViewDisplayId(display != null ? display.getDisplayId() : -1);
        ListenableFuture listenableFuture = ProcessCameraProvider.getInstance(activity);
        // The future is passed along so the binder can read its result once it completes.
        listenableFuture.addListener(
            new CameraBindRunnable(activity, listenableFuture),
            ContextCompat.getMainExecutor(activity)
        );
    }
}
