package com.ralsavex.module.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** QRCodeScanner.start: the scanner page decodes the camera's frames and hands the text to the callback. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerTest {
    private static final int W = 320;
    private static final int H = 240;

    private final List<String> results = new ArrayList<>();
    private ActivityController<QRCodeScannerActivity> controller;

    /** The page is left as the user leaves it: its sweep timer, which posts to the main thread every 20 ms, stops and no later test's main thread is flooded. */
    @After
    public void leaveTheScanner() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private QRCodeScannerActivity startScanner(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
        QRCodeScanner.start(app, "test", null, null, null, null, true, null, null, null,
                new QRCodeScanner.ResultCallback() {
                    @Override public void onScanReady() { }
                    @Override public void onResult(String result) { results.add(result); }
                });
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(QRCodeScannerActivity.class, intent).setup();
        return controller.get();
    }

    /** The preview's surface comes up; when the scanner asks for the camera's scene grant, the user agrees. */
    private static void previewShown(QRCodeScannerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        agreeIfAsked(activity);
    }

    private static void agreeIfAsked(QRCodeScannerActivity activity) {
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        if (asked != null && asked.getComponent() != null
                && ResultHandlerActivity.class.getName().equals(asked.getComponent().getClassName())) {
            shadowOf(activity).getNextStartedActivity();
            ResultHandlerActivity handler = Robolectric.buildActivity(ResultHandlerActivity.class, asked).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            List<androidx.fragment.app.Fragment> fragments = handler.getSupportFragmentManager().getFragments();
            fragments.get(fragments.size() - 1).requireView()
                    .findViewById(com.ralsavex.module.privacy.permission.R.id.privacy_dialog_operate_two_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idleUntilFinished(QRCodeScannerActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void codeInACameraFrameComesBackThroughTheCallback() throws Exception {
        QRCodeScannerActivity activity = startScanner(Manifest.permission.CAMERA);
        previewShown(activity);
        java.lang.reflect.Field field = activity.getPresenter().getClass().getDeclaredField("cameraManager");
        field.setAccessible(true);
        Camera camera = ((app.ui.widget.scan.camera.CameraManager2) field.get(activity.getPresenter())).camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);

        shadowOf(camera).invokePreviewCallback(new byte[W * H * 3 / 2]);
        for (int i = 0; i < 50 && results.isEmpty() && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shadowOf(camera).invokePreviewCallback(frameWithCode("ZZ-QR-0042"));
        }
        idleUntilFinished(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("ZZ-QR-0042"), results);
    }

    @Test
    public void albumImageIsDecodedAndAnImageWithoutACodeShowsTheDialog() throws Exception {
        QRCodeScannerActivity activity = startScanner(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        previewShown(activity);
        activity.findViewById(R.id.qrcode_scanner_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        agreeIfAsked(activity);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(imageFile(activity, null))));
        for (int i = 0; i < 50 && activity.getSupportFragmentManager().findFragmentByTag("scanner_qrcode_no_qrcode") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("scanner_qrcode_no_qrcode") != null);
        assertTrue(results.isEmpty());

        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(imageFile(activity, "ALBUM-7"))));
        idleUntilFinished(activity);
        assertEquals(Arrays.asList("ALBUM-7"), results);
    }

    @Test
    public void typedCodeIsReturnedButEmptyInputIsRefused() throws Exception {
        QRCodeScannerActivity activity = startScanner();
        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(!activity.isFinishing() && results.isEmpty());

        ((android.widget.EditText) activity.findViewById(R.id.et_text)).setText("SN123");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList("SN123"), results);
    }

    @Test
    public void closingWithoutACodeAnswersNull() {
        QRCodeScannerActivity activity = startScanner();
        activity.findViewById(R.id.qrcode_scanner_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList((String) null), results);
    }

    /** A PNG on white holding a QR code of the text, or nothing when text is null. */
    private static java.io.File imageFile(android.content.Context context, String text) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x + 50, y + 50, android.graphics.Color.BLACK);
                    }
                }
            }
        }
        java.io.File file = new java.io.File(context.getCacheDir(), (text == null ? "blank" : text) + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** An NV21 frame whose luminance plane holds a QR code of the text, centred on white. */
    private static byte[] frameWithCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, 0, W * H, (byte) 255);
        Arrays.fill(frame, W * H, frame.length, (byte) 128);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                if (matrix.get(x, y)) {
                    frame[(y + (H - 120) / 2) * W + x + (W - 120) / 2] = 0;
                }
            }
        }
        return frame;
    }
}
