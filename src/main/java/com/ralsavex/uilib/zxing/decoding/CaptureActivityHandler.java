/*
 * Runs the capture loop on the thread that creates the handler, passing messages between the host
 * screen, a DecodeThread and CameraManager2. The constructor starts the decode thread and the
 * camera preview. It then moves the state from SUCCESS to PREVIEW, which requests the first
 * preview frame for the decode thread and starts auto focus. Each decode_failed message asks for
 * another frame, so decoding repeats until a decode_succeeded message moves the state to SUCCESS
 * and hands the result to the host. quitSynchronously sets DONE, stops the camera, ends the decode
 * thread and drops any decode results still queued. A separate path sends a still image to the
 * decode thread and reports the result through onResultReceived.
 */
package com.ralsavex.uilib.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.zxing.R;

import app.ui.widget.scan.DecodeFormatHints;
import app.ui.widget.scan.camera.CameraManager2;
import app.scan.decode.CaptureHost;
import app.scan.decode.DecodeThread;
import app.util3.AppUtils;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 *
 *
 */
@NBSInstrumented
public final class CaptureActivityHandler extends Handler {
    private static final String TAG = CaptureActivityHandler.class.getSimpleName();
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    private final CaptureHost activity;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW means frames are being decoded and auto focus keeps re-arming itself. SUCCESS means
     * decoding is paused until restartPreviewAndDecode runs. DONE is set by quitSynchronously, and
     * in that state neither the auto focus loop nor the restart does anything.
     */
    private State state;
    private CameraManager2 mCameraManager;
    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    /**
     * cameraManager must not be null, because it is dereferenced before it is stored.
     */
    public CaptureActivityHandler(
            CaptureHost activity,
            Vector<BarcodeFormat> decodeFormats,
            String characterSet, CameraManager2 cameraManager) {
        this.activity = activity;
        // The decode thread is given format hints built from the host's viewfinder view.
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new DecodeFormatHints(activity.getViewfinderView()), cameraManager);
        decodeThread.start();
        // Starting in SUCCESS is what lets the guard in restartPreviewAndDecode pass on the first
        // call.
        state = State.SUCCESS;
        // 启动摄像头并且开始扫描
        if (cameraManager.camera != null && !cameraManager.previewing) {
            cameraManager.camera.startPreview();
            // Marks the preview as started so that later checks of previewing do not start it
            // again.
            cameraManager.previewing = true;
        }
        // Must be assigned before restartPreviewAndDecode, which reads mCameraManager.
        this.mCameraManager = cameraManager;
        // 开始预览解码和主动对焦
        restartPreviewAndDecode();

    }

    @Override
    public void handleMessage(Message message) {
        // Every pre-run call must be matched by sufRunMethod. This is why each early return below
        // calls it first.
        NBSRunnableInstrumentation.preRunMethod(this);
        if (message.what == R.id.auto_focus) {
            // When one auto focus pass finishes, start another.
            if (state == State.PREVIEW) {
                // Re-arms auto focus only while decoding, so the loop stops once the state becomes
                // SUCCESS or DONE.
                mCameraManager.requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // A result that arrives after the host has stopped previewing is dropped, and the
            // state is left unchanged.
            if (!activity.isCameraPreviewing()) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            // Setting SUCCESS stops the auto focus loop and lets a later restart_preview message
            // begin decoding again.
            state = State.SUCCESS;
            activity.onDecodeSucceeded((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {// We're decoding as fast as possible, so when one decode fails, start another.
            if (!activity.isCameraPreviewing()) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            state = State.PREVIEW;
            // Asks for the next frame for the decode thread, which continues the decode loop.
            mCameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (message.what == R.id.return_scan_result) {
            AppUtils.isAvailable();
            // message.obj must be an Intent, otherwise the cast throws.
            activity.getActivity().setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.getActivity().finish();
        } else if (message.what == R.id.launch_product_query) {
            AppUtils.isAvailable();
            String url = (String) message.obj;
            // message.obj must be a String. The resulting intent is handed to the host rather than
            // started here.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.setResultAndFinish(intent);
        } else if (message.what == R.id.decode_img) {
            // Sends the message payload on to the decode thread unchanged.
            decodeThread.getHandler().obtainMessage(R.id.decode_img, message.obj).sendToTarget();
        } else if (message.what == R.id.decode_img_succeeded) {
            activity.onResultReceived((Result) message.obj);
        } else if (message.what == R.id.decode_img_failed) {
            // A null result tells the host that decoding the image failed.
            activity.onResultReceived(null);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);

    }

    /**
     * Blocks the caller until the decode thread has ended. DONE is set first so that any auto
     * focus or restart message handled afterwards does nothing.
     */
    public void quitSynchronously() {
        state = State.DONE;
        if (mCameraManager.camera != null && mCameraManager.previewing) {
            // The camera's preview callback is cleared here only when previewCallbackRequested is
            // false.
            if (!mCameraManager.previewCallbackRequested) {
                mCameraManager.camera.setPreviewCallback(null);
            }
            mCameraManager.camera.stopPreview();
            // Clears the stored preview and focus targets so the camera manager no longer holds
            // this handler.
            mCameraManager.previewCallbackConfig.callback = null;
            mCameraManager.previewCallbackConfig.requestCode = 0;
            mCameraManager.autoFocusManager.handler = null;
            mCameraManager.autoFocusManager.what = 0;
            mCameraManager.previewing = false;
        }
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        // An interruption is ignored, so the method can return before the thread has finished.
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        // Messages the decode thread queued before it quit are removed so that no stale result is
        // handled.
        removeMessages(R.id.decode_failed);
    }

    /**
     * Does nothing unless the state is SUCCESS, so a restart while decoding, or after quit, has no
     * effect.
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            mCameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            // 开启主动对焦
            mCameraManager.requestAutoFocus(this, R.id.auto_focus);
            // Asks the host to draw its viewfinder again.
            activity.drawViewfinder();
        }
    }

}
