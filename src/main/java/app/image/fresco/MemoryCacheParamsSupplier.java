/*
 * Supplies the bitmap memory-cache limits, sized from the device's per-app memory class.
 */
package app.image.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    public ActivityManager mAm;

    public MemoryCacheParamsSupplier(Context context) {
        this.mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public MemoryCacheParams get() {
        // Converts the memory class from MB to bytes, e.g. 256 gives 268,435,456.
        int maxMemory = mAm.getMemoryClass() * 1024 * 1024;
        int maxImageMemory = Math.min(maxMemory, Integer.MAX_VALUE);
        int mShortCacheMaxSize;
        // Below 32 MB gives a 4 MB cache and below 64 MB gives 6 MB. Otherwise the cache is a
        // sixth of memory before Android O and a quarter from O on, e.g. 256 MB on O gives 64 MB.
        if (maxImageMemory < 32 * ByteConstants.MB) {
            mShortCacheMaxSize = 4 * ByteConstants.MB;
        } else if (maxImageMemory < 64 * ByteConstants.MB) {
            mShortCacheMaxSize = 6 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mShortCacheMaxSize = maxImageMemory / 6;
            } else {
                mShortCacheMaxSize = maxImageMemory / 4;
            }
        }
        // Before O this is a third of the cache size, e.g. 256 MB gives 44,739,242 then
        // 14,913,080. It is passed as the third argument, which Fresco's MemoryCacheParams takes
        // as the eviction queue size. From O on it is unlimited.
        int mBitmapCacheMaxEntries = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? mShortCacheMaxSize / 3 : Integer.MAX_VALUE;
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(mShortCacheMaxSize,
                Integer.MAX_VALUE, // Max entries in the cache
                mBitmapCacheMaxEntries,
                Integer.MAX_VALUE, // Max length of the eviction queue
                Integer.MAX_VALUE); // Max cache entry size
        return bitmapCacheParams;
    }
}
