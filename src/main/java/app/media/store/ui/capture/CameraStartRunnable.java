/*
 * Runnable that calls stopPreview on the capture fragment's camera controller. If the fragment has
 * no controller at the moment it runs, it does nothing.
 */
package app.media.store.ui.capture;

import com.ralsavex.module.media.store.picker.business.imagecapture.ImageCaptureFragment;

import app.camera.capture.CameraController;

public final class CameraStartRunnable implements Runnable {
    public final ImageCaptureFragment fragment;

    public CameraStartRunnable(ImageCaptureFragment imageCaptureFragment) {
        this.fragment = imageCaptureFragment;
    }

    @Override
    public final void run() {
        CameraController controller = fragment.cameraController;
        // The controller field is read when run executes, not when the runnable is built, so it
        // may be null.
        if (controller != null) {
            // stopPreview() is the controller's set-up (CameraCaptureImpl: provider, use cases, gestures).
            controller.stopPreview();
        }
    }
}
