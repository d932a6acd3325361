/*
 * Stand-in for the camera base view of the NBZxing scanner library (not served by the registry):
 * follows a lifecycle (camera open while resumed) and turns the camera's events into the hooks its
 * subclasses override.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class BaseCameraView extends CameraView {

    public BaseCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Opens the camera while the owner is resumed and closes it when paused. */
    public void synchLifeStart(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                start();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                stop();
            }
        });
    }

    public AspectRatio provideAspectRatio() {
        return AspectRatio.of(4, 3);
    }

    public void onCameraOpenBack(CameraView camera) {
    }

    public void onPictureTakeBack(CameraView camera, byte[] data, Bitmap bitmap) {
    }

    @Override
    protected void onOpened() {
        onCameraOpenBack(this);
    }

    @Override
    protected void onPictureData(byte[] data) {
        onPictureTakeBack(this, data, data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
