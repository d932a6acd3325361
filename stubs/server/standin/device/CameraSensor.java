/*
 * Stand-in for the camera's sensor, which a Robolectric run has not got: CameraX's ImageCapture
 * writes what the lens sees, a 320 x 240 frame, as a JPEG where the capture is asked to save it and
 * reports it saved on the capture's executor. Robolectric puts it in place of
 * ImageCapture.takePicture (src/test/resources/robolectric.properties); the camera itself (the
 * provider, lens choice, use cases) runs as CameraX sets it up.
 */
package standin.device;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.ImageCapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

@Implements(ImageCapture.class)
public class CameraSensor {
    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        File file = options.getFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
    }
}
