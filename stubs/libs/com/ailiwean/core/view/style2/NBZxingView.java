/*
 * Stand-in for the NBZxing scanner library's view (com.ailiwean, not served by the registry; its
 * obfuscated member names h and l kept): decodes each preview frame with ZXing and hands the first
 * code found, with the frame as a grey bitmap, to l().
 */
package com.ailiwean.core.view.style2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.ailiwean.core.zxing.ScanTypeConfig;
import com.google.android.cameraview.BaseCameraView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import gray.core.ScanResult;

public abstract class NBZxingView extends BaseCameraView {
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean found;

    public NBZxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The scan type. */
    public abstract ScanTypeConfig h();

    /** A code was read from a frame. */
    public abstract void l(ScanResult content, Bitmap bitmap);

    @Override
    protected void onPreviewFrame(byte[] data, int width, int height) {
        if (found || data == null || data.length < width * height) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return;
        } finally {
            reader.reset();
        }
        found = true;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = data[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        l(new ScanResult(result.getText()), Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
}
