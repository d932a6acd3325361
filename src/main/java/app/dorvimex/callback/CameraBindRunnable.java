/*
 * Runs once the camera-provider future completes. It stores the provider on the activity, picks
 * the preview aspect ratio closest to the screen's shape, builds a preview and an image-capture
 * use case with the display rotation, and binds both to the activity's lifecycle. The provider,
 * preview and capture objects are shared through activity fields. Binding replaces whatever was
 * bound earlier, and a failed bind is logged rather than thrown.
 */
package app.dorvimex.callback;

import android.util.DisplayMetrics;
import android.util.Log;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity;

import java.util.Objects;

public final class CameraBindRunnable implements Runnable {
    public final DorviMexActivity activity;
    public final ListenableFuture cameraProviderFuture;

    public CameraBindRunnable(DorviMexActivity activity, ListenableFuture cameraProviderFuture) {
        this.activity = activity;
        this.cameraProviderFuture = cameraProviderFuture;
    }

    @Override
    public final void run() {
        try {
            // When run as the future's listener, the future is already done, so get() returns at
            // once; if it throws, the catch below prints it and the activity's provider field
            // keeps its previous value.
            ProcessCameraProvider realCameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
            activity.cameraProvider = realCameraProvider;
            if (activity.lensFacing == CameraSelector.LENS_FACING_BACK) {
                Object obj = activity.cameraProvider;
                if (obj != null) {
                    try {
                        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                        realCameraProvider.hasCamera(cameraSelector);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // Any lens setting other than back lands in the catch below, which only prints it,
                // so binding still goes ahead with that lens facing.
                throw new IllegalStateException("Back camera are unavailable");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        
        DisplayMetrics metrics = new DisplayMetrics();
        activity.viewFinder.getDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int mini = Math.min(width, height);
        int maxi = Math.max(width, height);
        // The ratio does not depend on orientation: a 1080x2400 screen gives 2400/1080 ≈ 2.22
        // either way round.
        double screenRatio = maxi / (double) mini;
        double diff4To3 = Math.abs(screenRatio - activity.ratio4To3Value);
        double diff16To9 = Math.abs(screenRatio - activity.ratio16To9Value);
        // aspect ratio nearest to the screen: 0 is 4:3, 1 is 16:9
        int ratio = AspectRatio.RATIO_4_3;
        // Ties go to 4:3.
        if (diff4To3 <= diff16To9) {
            ratio = AspectRatio.RATIO_4_3;
        } else {
            ratio = AspectRatio.RATIO_16_9;
        }
        int rotation = activity.viewFinder.getDisplay().getRotation();
        CameraSelector lensSelector = new CameraSelector.Builder()
            .requireLensFacing(activity.lensFacing)
            .build();
        Preview newPreview = new Preview.Builder()
            .setTargetAspectRatio(ratio)
            .setTargetRotation(rotation)
            .build();
        activity.preview = newPreview;
        ImageCapture newImageCapture = new ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(ratio)
            .setTargetRotation(rotation)
            .build();
        activity.imageCapture = newImageCapture;
        ProcessCameraProvider providerToUnbind = activity.cameraProvider;
        // If the provider was never set, this throws out of run() before anything is bound.
        Objects.requireNonNull(providerToUnbind);
        // Unbinding first clears use cases from an earlier run so that the new pair can be bound.
        providerToUnbind.unbindAll();
        try {
            ProcessCameraProvider providerToBind = activity.cameraProvider;
            if (providerToBind != null) {
                CameraSelector selector = lensSelector;
                Preview currentPreview = activity.preview;
                ImageCapture currentImageCapture = activity.imageCapture;
                providerToBind.bindToLifecycle(
                    activity,
                    selector,
                    currentPreview,
                    currentImageCapture
                );
            }
            // The surface is attached after binding. Any failure in this block is logged,
            // leaving the viewfinder without a preview.
            if (activity.preview != null) {
                activity.preview
                    .setSurfaceProvider(activity.viewFinder.getSurfaceProvider());
            }
        } catch (Exception e3) {
            Log.e("CameraBindRunnable", "Binding camera use cases failed", e3);
        }
    }
}
