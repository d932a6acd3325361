package app.ui.widget.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import app.scan.decode.CaptureHost;

import java.io.IOException;

/**
 * The scanner's camera: opens the back camera on the preview surface, hands single preview frames
 * and auto-focus results to the decode handlers as messages, and crops frames to the scan frame.
 */
public final class CameraManager2 {

    public final Context context;
    public Camera camera;
    public boolean previewing;
    /** Set by the scanner when it stops scanning; no frame is requested while it is set. */
    public boolean stopped;
    /** Whether a preview callback other than the one-shot frame requests was installed. */
    public boolean previewCallbackRequested;
    public Camera.PreviewCallback previewCallback;
    public CaptureHost captureHost;
    public final PreviewCallbackConfig previewCallbackConfig = new PreviewCallbackConfig();
    public final AutoFocusManager autoFocusManager = new AutoFocusManager();
    public final ZoomConfig zoomConfig = new ZoomConfig();

    public CameraManager2(Context context) {
        this.context = context;
    }

    /** Opens the camera if needed and shows its preview on the holder's surface. */
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        if (previewCallback != null) {
            camera.setPreviewCallback(previewCallback);
            previewCallbackRequested = true;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        CameraSettings.cachedValue = on;
    }

    /** The next preview frame goes to handler as message what (frame bytes in obj, size in arg1/arg2). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing && !stopped) {
            previewCallbackConfig.callback = handler;
            previewCallbackConfig.requestCode = what;
            camera.setOneShotPreviewCallback(previewCallbackConfig);
        }
    }

    /** The next auto-focus result goes to handler as message what, a moment later. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusManager.handler = handler;
            autoFocusManager.what = what;
            try {
                camera.autoFocus(autoFocusManager);
            } catch (RuntimeException e) {
                autoFocusManager.handler = null;
            }
        }
    }

    /** The scan frame on the screen, as the host draws it; null before there is one. */
    public Rect getFramingRect() {
        if (captureHost == null) {
            return null;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return captureHost.getFramingRectFor(new Point(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * A luminance source over the part of a portrait frame (width x height) under the scan frame;
     * the whole frame when there is no scan frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect frame = getFramingRect();
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect rect = new Rect(0, 0, width, height);
        if (frame != null && metrics.widthPixels > 0 && metrics.heightPixels > 0) {
            Rect scaled = new Rect(frame.left * width / metrics.widthPixels, frame.top * height / metrics.heightPixels,
                    frame.right * width / metrics.widthPixels, frame.bottom * height / metrics.heightPixels);
            if (scaled.width() > 0 && scaled.height() > 0 && rect.intersect(scaled)) {
                rect = scaled;
                rect.intersect(0, 0, width, height);
            }
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    /** Hands one preview frame to the handler that asked for it. */
    public static final class PreviewCallbackConfig implements Camera.PreviewCallback {
        public Handler callback;
        public int requestCode;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = callback;
            if (handler == null || camera == null) {
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(requestCode, size.width, size.height, data).sendToTarget();
            callback = null;
        }
    }

    /** Hands one auto-focus result to the handler that asked for it, 1.5 s later. */
    public static final class AutoFocusManager implements Camera.AutoFocusCallback {
        public Handler handler;
        public int what;

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
                handler = null;
            }
        }
    }

    /** Applies a zoom level, kept within what the camera supports. */
    public static final class ZoomConfig {
        public void applyZoom(Camera.Parameters parameters, int zoom) {
            if (parameters.isZoomSupported()) {
                parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            }
        }
    }
}
