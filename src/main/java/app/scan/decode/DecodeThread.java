/*
 * Runs a looper thread that owns the DecodeHandler, using decode hints fixed by the constructor.
 * run prepares the looper, creates the handler and releases a latch, so getHandler blocks callers
 * until the handler exists.
 */
package app.scan.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import app.ui.widget.scan.camera.CameraManager2;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {

    public static final String BARCODE_BITMAP = "barcode_bitmap";
    private final CaptureHost activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch;
    private Handler handler;
    private CameraManager2 mCameraManager;

    public DecodeThread(CaptureHost activity,
                        Vector<BarcodeFormat> decodeFormats,
                        String characterSet,
                        ResultPointCallback resultPointCallback, CameraManager2 cameraManager) {

        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);

        hints = new Hashtable<>(3);

        // 未指定格式时使用默认的格式集合
        if ((decodeFormats == null) || (decodeFormats.isEmpty())) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormats.primaryFormats);
            decodeFormats.addAll(DecodeFormats.secondaryFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        // Hashtable rejects null values, so resultPointCallback must be non-null or this put
        // throws NullPointerException; the character set is null-checked above for the same
        // reason.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        this.mCameraManager = cameraManager;
    }

    public Handler getHandler() {
        try {
            // If interrupted while waiting, returns the field as it is, which is null before run
            // has stored the handler.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    public void run() {
        // Must precede creating the handler, which binds to the current thread's looper.
        Looper.prepare();
        DecodeHandler handler = new DecodeHandler(activity, hints);
        handler.setCameraManger(mCameraManager);
        this.handler = handler;
        // Counted down only after the field is set, so a released getHandler sees the handler.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
