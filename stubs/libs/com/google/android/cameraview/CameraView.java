/*
 * Stand-in for Google's CameraView library (com.google.android.cameraview, not served by the
 * registry): a view over the device's back camera (android.hardware.Camera). start() opens it and
 * starts the preview, whose frames (NV21) reach onPreviewFrame; takePicture() hands the JPEG to
 * onPictureData.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    protected Camera camera;

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        camera.setPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            onPreviewFrame(data, size.width, size.height);
        });
        camera.startPreview();
        onOpened();
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture() {
        if (camera != null) {
            camera.takePicture(null, null, (data, cam) -> onPictureData(data == null ? new byte[0] : data));
        }
    }

    protected void onOpened() {
    }

    protected void onPreviewFrame(byte[] data, int width, int height) {
    }

    protected void onPictureData(byte[] data) {
    }
}
