/*
 * Holds the skeleton state shared by the callback and tasks: the bitmap cache, current
 * configuration, loading flag and last update time. applyConfig either clears the configuration
 * and turns the skeletonSwitch preference off, or stores the configuration, turns the switch on
 * and starts a background download.
 */
package app.skeleton;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.ralsavex.module.zzwebresource.common.network.response.SkeletonConfigResp;

import im.common.ImHelper;
import app.webcache.file.PreferencesHolder;
import app.webcache.file.ThreadUtils2;
import app.util3.AppUtils;

public class SkeletonManager {
    public LruCache<String, Bitmap> cache;
    public SkeletonConfigResp config;
    public boolean loading = false;
    public long lastUpdateTime = 0;


    public static void applyConfig(SkeletonManager manager, final SkeletonConfigResp response) {
        if (AppUtils.isMapEmpty(response)) {
            // No download task runs on this path, so loading is cleared here; on the other path
            // ClearLoadingTask clears it.
            manager.loading = false;
            manager.config = null;
            PreferencesHolder.Instance.INSTANCE.preferences.edit().putBoolean("skeletonSwitch", false).apply();
        } else {
            PreferencesHolder.Instance.INSTANCE.preferences.edit().putBoolean("skeletonSwitch", true).apply();
            manager.config = response;
            //设置完开关，然后进行下载
            ThreadUtils2.runAsync(new SkeletonDownloadTask(manager, response));
        }
    }

    public final void log(String message) {
        ImHelper.logDebug("[%s] %s", "SkeletonManager", message);
    }
}
