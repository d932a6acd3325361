/*
 * Decodes barcodes on the thread whose looper it is bound to, taking camera preview frames or
 * image file paths from messages and answering on the host's handler with a succeeded or failed
 * message. Frames are rotated a quarter turn, wrapped by the camera manager and binarized with the
 * hybrid method; images are sampled from file, converted to YUV and binarized with the global
 * histogram method. One reader with fixed hints serves both paths and is reset after each attempt.
 */
package app.scan.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.zxing.R;

import app.ui.widget.scan.camera.CameraManager2;
import com.google.zxing.PlanarYUVLuminanceSource;

import app.base.util.media.image.tools.ImageUtils;

import java.util.Hashtable;

/**
 * 在解码线程上处理预览帧与图片的解码消息，并把结果发回宿主。
 */
@NBSInstrumented
public final class DecodeHandler extends Handler {

    /**
     * Bound passed for both width and height when sampling an image file before decoding.
     */
    private final static int MAX_PICTURE_PIXEL = 512;
    private final static String TAG = DecodeHandler.class.getSimpleName();
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Shared by both decode paths, which run one at a time on this handler's looper thread.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private final CaptureHost activity;
    /**
     * Null until setCameraManger is called; a frame decoded before that throws inside the try and
     * is reported as decode_failed.
     */
    private CameraManager2 mCameraManager;

    public DecodeHandler(CaptureHost activity, Hashtable<DecodeHintType, Object> hints) {
        this.multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    /**
     * 将预览帧旋转90度后解码
     *
     * @param data   yuv
     * @param width  宽
     * @param height 高
     */
    @SuppressWarnings({"deprecation", "unused"})
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // convert data
        byte[] rotatedData = new byte[data.length];
        // Writes source pixel (x, y) to row x, column height-1-y. E.g. width 4, height 2: source
        // index 7 (x=3, y=1) goes to 3*2+2-1-1 = 6. Only the first width*height bytes are written;
        // the rest of the array stays zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }

        // 旋转后宽高互换
        int tmp = width;
        width = height;
        height = tmp;

        try {
            PlanarYUVLuminanceSource source = mCameraManager.buildLuminanceSource(rotatedData, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            result = multiFormatReader.decodeWithState(bitmap);
        } catch (Exception e) {
        } finally {
            // Clears the reader's state after every frame, whether decoding succeeded or threw.
            multiFormatReader.reset();
        }

        if (result != null) {
            long end = System.currentTimeMillis();
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, result);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

    private void decodeImage(String filePath) {
        Result result = null;
        try {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(filePath, MAX_PICTURE_PIXEL, MAX_PICTURE_PIXEL);
            if (bitmap != null) {
                result = decodeImage(bitmap);
            }
        } catch (Throwable t) {
        }
        // Runs even when sampling or decoding threw, because the Throwable is caught above.
        multiFormatReader.reset();
        sendResultMessage(result);
    }

    private void sendResultMessage(Result result) {
        Message message = result != null ? Message.obtain(activity.getHandler(), R.id.decode_img_succeeded, result)
                : Message.obtain(activity.getHandler(), R.id.decode_img_failed);
        message.sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        NBSRunnableInstrumentation.preRunMethod(this);
        int what = message.what;
        // decode_img carries a file path in obj; decode carries frame bytes in obj with width in
        // arg1 and height in arg2; quit stops this thread's looper. Other codes are ignored.
        if (what == R.id.decode_img) {
            decodeImage((String) message.obj);
        } else if (what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (what == R.id.quit) {
            Looper.myLooper().quit();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public void setCameraManger(CameraManager2 cameraManager) {
        mCameraManager = cameraManager;
    }

    @Nullable
    private Result decodeImage(Bitmap image) {
        try {
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();

            if (width <= 0 || height <= 0) {
                return null;
            }
            byte[] yuv = ImageUtils.bitmapToYuv420(width, height, image);
            MultiFormatReader mFormatReader = multiFormatReader;
            Result rawResult = null;
            try {
                // The whole image is the crop area, with no horizontal flip.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                        yuv, width, height, 0, 0, width, height, false);
                BinaryBitmap bmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                rawResult = mFormatReader.decodeWithState(bmap);
            } catch (ReaderException r) {
                // continue
            }
            // Null when no barcode was found; the calling method resets the reader.
            return rawResult;
        } catch (Throwable t) {
            return null;
        }
    }
}
