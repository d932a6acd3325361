package com.ralsavex.module.selector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.cameraview.CameraView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/** CameraAbility's take-picture page: a QR code in a camera frame and a taken picture come back together. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static final int W = 320;
    private static final int H = 240;

    @Test
    public void codeFromTheFrameAndThePictureComeBackAsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ScanActivity> controller =
                Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)).setup();
        ScanActivity activity = controller.get();

        Field field = CameraView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.scanView);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);

        shadowOf(camera).invokePreviewCallback(new byte[W * H * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(frameWithCode("SN-20240501"));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("SN-20240501", result.getStringExtra("resultText"));
        File picture = new File(result.getStringExtra("resultPath"));
        assertTrue(picture.getParentFile().getName().equals("up_pic") && picture.length() > 0);
    }

    /** An NV21 frame whose luminance plane holds a QR code of the text on white. */
    private static byte[] frameWithCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, 0, W * H, (byte) 255);
        Arrays.fill(frame, W * H, frame.length, (byte) 128);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (matrix.get(x, y)) {
                    frame[(y + 20) * W + x + 60] = 0;
                }
            }
        }
        return frame;
    }
}
