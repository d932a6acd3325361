/*
 * Calls openCamera with 1 on the given CameraInterface, then starts the preview on the captured
 * SurfaceHolder at the captured zoom, in that order.
 */
package app.camera.preview;

import android.view.SurfaceHolder;

public final class CameraPreviewRunnable implements Runnable {
    public final CameraInterface cameraInterface;
    public final SurfaceHolder surfaceHolder;
    /**
     * Passed to startPreview unchanged.
     */
    public final float zoom;

    public CameraPreviewRunnable(CameraInterface cameraInterface, SurfaceHolder surfaceHolder, float zoom) {
        this.cameraInterface = cameraInterface;
        this.surfaceHolder = surfaceHolder;
        this.zoom = zoom;
    }

    @Override
    public final void run() {
        this.cameraInterface.openCamera(1);
        this.cameraInterface.startPreview(this.surfaceHolder, this.zoom);
    }
}
