/*
 * Loads the camera provider once its future is ready, stores it on the capture object, picks a
 * lens and then binds the use cases, in that order, so bindUseCases runs only after both the
 * provider and the lens choice are set. Any failure is rethrown unchanged rather than wrapped.
 */
package app.camera.capture;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.ralsavex.module.media.store.picker.common.camera.CameraCaptureImpl;

import java.util.concurrent.Future;

public final class CameraProviderInitializer implements Runnable {

    public final CameraCaptureImpl capture;
    public final ListenableFuture cameraProviderFuture;

    public CameraProviderInitializer(CameraCaptureImpl capture, ListenableFuture cameraProviderFuture) {
        this.capture = capture;
        this.cameraProviderFuture = cameraProviderFuture;
    }

    @Override
    public final void run() {
        try {
            CameraCaptureImpl capture = this.capture;
            Future cameraProviderFuture = this.cameraProviderFuture;
            // get() blocks until the future finishes, and throws if the future failed or the
            // waiting thread is interrupted.
            capture.cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
            // 1 = back lens, 0 = front lens, null when neither camera is available
            capture.lensFacing = capture.hasBackCamera() ? Integer.valueOf(1) : (capture.hasFrontCamera() ? Integer.valueOf(0) : null);
            capture.bindUseCases();
        } catch (Throwable throwable) {
            // The throw keyword here is what the compiler checks, because sneakyThrow itself never
            // returns normally.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from Future.get() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
