/*
 * Decodes a stored skeleton image on a worker thread and scales it to the display width. Only the
 * top part that fits the height limit is kept. A successful bitmap goes into the manager's cache
 * under the given key. The result, or null after any failure, then reaches the callback on the
 * main thread through DeliverBitmapTask.
 */
package app.skeleton;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import app.offline.callback.ResultCallback;
import app.webcache.file.ThreadUtils2;
import app.util3.AppUtils;

import java.io.File;
import java.io.FileInputStream;

public class SkeletonBitmapLoader implements Runnable {

    public final ResultCallback callback;
    public final File skeletonFile;
    public final int skeletonHeight;
    public final SkeletonManager manager;
    public final String cacheKey;


    public SkeletonBitmapLoader(SkeletonManager manager, File skeletonFile, int skeletonHeight, String cacheKey, ResultCallback callback) {
        this.manager = manager;
        this.skeletonFile = skeletonFile;
        this.skeletonHeight = skeletonHeight;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap skeletonBitmap = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(skeletonFile.getAbsolutePath());
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);


            // Scale to the screen width and crop to the skeleton height (screen height if not set)
            int width;
            int height;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float widthPixels = AppUtils.getDisplayMetrics2().widthPixels;
            float heightPixels;
            // Zero or a negative value means no explicit height was given, so the display height
            // becomes the limit.
            if (skeletonHeight <= 0) {
                heightPixels = AppUtils.getDisplayMetrics2().heightPixels;
            } else {
                heightPixels = skeletonHeight;
            }
            // Example: a 540x2400 image on a 1080-pixel-wide display gives a factor of 2.0, so its
            // scaled height would be 4800.
            float widthProportion = widthPixels / bitmapWidth;
            int heightPixelsTemp = (int) (bitmapHeight * widthProportion);
            Matrix matrix = new Matrix();
            matrix.postScale(widthProportion, widthProportion);
            width = bitmapWidth;
            height = bitmapHeight;
            // With a limit of 1920, 4800 exceeds it, so 1920 / 2.0 = 960 source rows are taken
            // from the top, and scaling them yields 1080x1920.
            if (heightPixelsTemp > heightPixels) {
                height = (int) (heightPixels / widthProportion);
            }
            skeletonBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            manager.log("骨架屏：命中" + cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
            manager.log("骨架屏：bitmap转换异常");
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
        // Only a successful decode is cached; a null bitmap is still delivered so the caller
        // learns of the failure.
        if (skeletonBitmap != null) {
            manager.cache.put(cacheKey, skeletonBitmap);
        }
        Bitmap finalSkeletonBitmap = skeletonBitmap;
        ThreadUtils2.runOnMain(new DeliverBitmapTask(this, finalSkeletonBitmap));
    }

}
