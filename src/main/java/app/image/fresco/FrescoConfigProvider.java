/*
 * Builds the Fresco image pipeline configuration on the first call, keeps it in a static field,
 * and returns that same object on later calls. The first call picks a cache directory on external
 * storage when it is mounted, otherwise the internal cache directory. It then sets up two disk
 * caches there, adds a logging request listener and a listener hub, and sends network fetches
 * through the app's shared OkHttp client. One ImageMemoryRegistry is handed both to
 * FrescoMemoryTrimHelper and to the pipeline, and bitmap memory limits come from
 * MemoryCacheParamsSupplier.
 */
package app.image.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestListener2;
import com.ralsavex.uilib.image.FrescoMemoryTrimHelper;

import app.base.device.Registry;
import app.network2.NetworkManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class FrescoConfigProvider {
    /**
     * Heap limit in bytes, cast to int.
     */
    public static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * Null until the first getPipelineConfig call builds it; after that every call returns this
     * object.
     */
    public static ImagePipelineConfig pipelineConfig;

    static {
        int cacheSize = maxMemory / 4;
    }

    public static ImagePipelineConfig getPipelineConfig() {
        if (null == pipelineConfig) {
            Context context = Registry.contextProvider.getContext();

            File externalCacheDir;
            // Any exception while checking storage state falls back to the internal cache
            // directory, so externalCacheDir is assigned on every path.
            try{
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    externalCacheDir = context.getExternalCacheDir();
                } else {
                    externalCacheDir = context.getCacheDir();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                externalCacheDir = context.getCacheDir();
            }

            // Small-image cache: 50 MB normally, shrinking to 10 MB on low disk space and 5 MB on
            // very low disk space.
            DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(externalCacheDir)
                    .setBaseDirectoryName("fresco_images_small")
                    .setMaxCacheSize(50 * ByteConstants.MB)
                    .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)
                    .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)
                    .build();
            // Main cache shares the base directory but uses its own folder, with limits of 50 MB,
            // 30 MB and 10 MB.
            DiskCacheConfig diskMainCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(externalCacheDir)
                    .setBaseDirectoryName("fresco_images")
                    .setMaxCacheSize(50 * ByteConstants.MB)
                    .setMaxCacheSizeOnLowDiskSpace(30 * ByteConstants.MB)
                    .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                    .build();

            Set<RequestListener> requestListeners = new HashSet<>();
            requestListeners.add(LoggingRequestListener.INSTANCE);
            Set<RequestListener2> requestListener2s = new HashSet<>();
            requestListener2s.add(FrescoRequestListenerHub.INSTANCE);
            // The trim helper and the pipeline, through setMemoryTrimmableRegistry below, share
            // this one instance; the trimmables it collects go into ImageMemoryRegistry's static
            // list.
            ImageMemoryRegistry registry = new ImageMemoryRegistry();
            FrescoMemoryTrimHelper.getInstance().setFrescoMemoryTrimmableRegistry(registry);
            pipelineConfig = ImagePipelineConfig.newBuilder(context)
                    .setMainDiskCacheConfig(diskMainCacheConfig)
                    .setSmallImageDiskCacheConfig(diskSmallCacheConfig)
                    .setRequestListeners(requestListeners)
                    .setRequestListener2s(requestListener2s)

                    .setNetworkFetcher(new OkHttpNetworkFetcher(NetworkManager.getOkHttpClient()))
                    /**
                     * setDownsampleEnabled 设置支持resize
                     */
                    .setDownsampleEnabled(true)
                    /**
                     * setBitmapsConfig 指定Bitmap的存储格式
                     */
                    .setBitmapsConfig(Bitmap.Config.RGB_565)

                    /**
                     * setBitmapMemoryCacheParamsSupplier 缓存数量
                     */
                    .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(context))
                    .setMemoryTrimmableRegistry(registry)
                    .build();
        }
        return pipelineConfig;
    }
}
