/*
 * Hands a decoded skeleton bitmap to the loader's callback. The bitmap is null when decoding
 * failed, and the loader posts this task to the main thread.
 */
package app.skeleton;

import android.graphics.Bitmap;

public class DeliverBitmapTask implements Runnable {
    public final Bitmap skeletonBitmap;
    public final SkeletonBitmapLoader loader;

    public DeliverBitmapTask(SkeletonBitmapLoader loader, Bitmap skeletonBitmap) {
        this.loader = loader;
        this.skeletonBitmap = skeletonBitmap;
    }

    @Override
    public void run() {
        loader.callback.onResult(skeletonBitmap);
    }
}
