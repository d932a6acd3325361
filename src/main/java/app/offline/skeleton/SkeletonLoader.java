/*
 * Shows a prebuilt skeleton image in a SkeletonView while a page loads. run() works out the target
 * height and asks loadSkeletonBitmap for a bitmap matching the page url. loadSkeletonBitmap passes
 * OfflineManager readiness, the preference switch and the manager's loading flag, then picks a
 * config entry by url substring. It finds a route through the entry's regex and locates the image
 * file under the route's id, with decoding handed to SkeletonBitmapLoader. Each exit path delivers
 * one result, null meaning no skeleton. On a bitmap the view shows it and notifies WebResMonitor
 * listeners; otherwise it is hidden. The outer callback then receives a Boolean success flag.
 */
package app.offline.skeleton;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.ralsavex.module.zzwebresource.ability.skeleton.widget.SkeletonView;
import com.ralsavex.module.zzwebresource.common.monitor.WebResMonitor;
import com.ralsavex.module.zzwebresource.entity.SkeletonGroup;
import com.ralsavex.module.zzwebresource.entity.SkeletonModel;

import app.offline.callback.ResultCallback;
import app.offline.model.TimeSpan;
import app.util3.AppUtils;
import app.skeleton.SkeletonBitmapLoader;
import app.skeleton.SkeletonManager;
import app.webcache.file.PreferencesHolder;
import app.webcache.file.ThreadUtils2;
import app.webcache.path.WebOfflinePaths;
import app.webview.offline.OfflineManager;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 骨架屏加载
 */
public class SkeletonLoader implements Runnable { 

    /**
     * Receives a Boolean: true once the skeleton bitmap was shown, false when the view was hidden.
     */
    private final ResultCallback callback;
    private final SkeletonView view;
    private final String url;


    public SkeletonLoader(SkeletonView view, String url, ResultCallback callback) {
        this.view = view;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        final long startTime = System.currentTimeMillis();
        //view的高度
        int height = view.getMeasuredHeight();
        if (height <= 0) {
            int totalHeight = AppUtils.getDisplayMetrics2().heightPixels;
            int statusHeight = 0;
            try {
                int resourceId = AppUtils.appContext.getResources().
                        getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusHeight = AppUtils.appContext.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Throwable ignored) {

            }
            // Screen height minus status bar, e.g. 2400 - 96 = 2304 px; if the resource lookup
            // fails, statusHeight stays 0 and the full 2400 is used.
            height = totalHeight - statusHeight;
        }
        SkeletonManager manager = OfflineManager.InstanceHolder.instance.skeletonUpdater;
        // This callback may run directly from the checks in loadSkeletonBitmap or later from
        // SkeletonBitmapLoader.
        loadSkeletonBitmap(manager, url, height, new ResultCallback<Bitmap>() {

            @Override
            public void onResult(Bitmap bitmap) {
                boolean success = false;
                if (bitmap != null) {
                    success = true;
                    view.setBackgroundColor(Color.WHITE);
                    view.setImageBitmap(bitmap);
                    // Clearing first stops any running animation so showAnimation starts from its
                    // beginning.
                    view.clearAnimation();
                    view.startAnimation(view.showAnimation);
                    //骨架屏上报
                    AppUtils.reportBuryingPoint("mOfflineSkeleton", "showOfflineSkeleton", "url", url);
                    // Measured from the start of run(), so it includes the height calculation and
                    // the bitmap lookup and decoding.
                    long skeletonReadySpend = System.currentTimeMillis() - startTime;
                    if (OfflineManager.isUpdateEnabled()) {
                        Set<WebResMonitor.Listener> listeners = WebResMonitor.INSTANCE.getListeners();
                        if (!listeners.isEmpty()) {
                            TimeSpan timeSpan = new TimeSpan(skeletonReadySpend, System.currentTimeMillis());
                            for (WebResMonitor.Listener listener : listeners) {
                                // Each listener is isolated so one throwing does not stop the rest
                                // from being notified.
                                try {
                                    listener.onSkeletonReady(view, timeSpan);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    //隐藏view
                    view.setVisibility(View.GONE);
                }
                callback.onResult(success);
            }

        });

    }

    /**
     * 按url匹配骨架屏配置，并把结果（未找到时为null）交给callback
     */
    private static void loadSkeletonBitmap(SkeletonManager manager, String url, int height, ResultCallback<Bitmap> callback) {
        // Checks run in order, and each failing one delivers null once and returns. The switch
        // preference defaults to false, so skeletons stay off until it is set.
        if (!OfflineManager.isInitialized()) {
            callback.onResult(null);
            manager.log("骨架屏：没初始化");
            return;
        }
        if (!PreferencesHolder.Instance.INSTANCE.preferences.getBoolean("skeletonSwitch", false)) {
            callback.onResult(null);
            manager.log("骨架屏：开关关闭");
            return;
        }
        // While the manager is updating resources, files on disk may be replaced, so no lookup is
        // attempted.
        if (manager.loading) {
            callback.onResult(null);
            manager.log("骨架屏：正在更新资源，为避免资源冲突，暂时不可用");
            return;
        }
        // The lazy fetch is scheduled once the first three checks pass, even if the url then turns
        // out empty.
        OfflineManager.scheduleLazyFetch();
        if (TextUtils.isEmpty(url)) {
            callback.onResult(null);
            manager.log("骨架屏：url为空");
            return;
        }
        if (AppUtils.isMapEmpty(manager.config)) {
            manager.log("骨架屏：配置信息为空");
            callback.onResult(null);
            return;
        }
        manager.log("骨架屏：开始匹配");
        // Entries are tried in the map's iteration order; the first whose key occurs in the url
        // usually decides the result, and only a regex miss moves on to the next entry.
        for (Map.Entry<String, SkeletonGroup> entry : manager.config.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (manager.cache == null) {
                // LruCache with the default sizeOf counts entries, so at most 16 bitmaps stay
                // cached.
                manager.cache = new LruCache<>(16);
            }
            String key = entry.getKey();
            // Keys match by substring, e.g. key "goods/detail" matches any url containing it;
            // empty keys are skipped because they would match every url.
            if (TextUtils.isEmpty(key) || !url.contains(key)) {
                continue;
            }
            // The cache is keyed by config key, so a hit skips the regex and file lookup for every
            // url sharing that key.
            Bitmap cached = manager.cache.get(key);
            if (cached != null) {
                manager.log("骨架屏：成功获取缓存骨架屏");
                callback.onResult(cached);
                return;
            }
            manager.log("骨架屏：匹配到对应配置");
            SkeletonGroup group = entry.getValue();
            // A null group ends the whole search with null instead of trying later entries.
            if (group == null) {
                callback.onResult(null);
                return;
            }
            String rege = group.getRege();
            if (TextUtils.isEmpty(rege)) {
                callback.onResult(null);
                manager.log("骨架屏：正则为空");
                return;
            }
            if (AppUtils.isMapEmpty(group.getRoutes())) {
                callback.onResult(null);
                manager.log("骨架屏：待匹配内容为空");
                return;
            }
            // The pattern is compiled on every call; find() takes the first match anywhere in the
            // url, and that exact text must be a key of the routes map.
            Matcher matcher = Pattern.compile(rege).matcher(url);
            manager.log("骨架屏：rege" + rege);
            if (matcher.find()) {
                String matched = matcher.group();
                if (TextUtils.isEmpty(matched)) {
                    manager.log("骨架屏：正则匹配内容为空");
                    callback.onResult(null);
                    return;
                }
                if (!group.getRoutes().containsKey(matched)) {
                    callback.onResult(null);
                    manager.log("骨架屏：未包含正则内容");
                    return;
                }
                SkeletonModel model = (SkeletonModel) group.getRoutes().get(matched);
                if (model == null) {
                    callback.onResult(null);
                    manager.log("骨架屏：对应配置内容为空");
                    return;
                }
                if (TextUtils.isEmpty(model.getId())) {
                    callback.onResult(null);
                    manager.log("骨架屏：目标id为空");
                    return;
                }
                // Each route's image lives in a directory named after the model id under the
                // skeleton directory.
                File dir = new File(WebOfflinePaths.skeletonDir, model.getId());
                if (!dir.exists()) {
                    callback.onResult(null);
                    manager.log("骨架屏：目标id为空");
                    return;
                }
                // listFiles returns null for a non-directory or I/O error, and its order is
                // unspecified, so "first" is whichever file the file system lists first.
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    File first = files[0];
                    if (!first.isFile()) {
                        manager.log("骨架屏：目标资源不存在");
                        callback.onResult(null);
                        return;
                    }
                    // Decoding is offloaded to ThreadUtils2, and SkeletonBitmapLoader delivers the
                    // result to the callback, so nothing is delivered here.
                    ThreadUtils2.runAsync(new SkeletonBitmapLoader(manager, first, height, key, callback));
                    return;
                }
                manager.log("骨架屏：目标资源不存在");
                callback.onResult(null);
                return;
            }
            // A regex miss continues with the next config entry instead of ending the search.
            manager.log("骨架屏：正则未匹配到内容");
        }
        // Reached when no entry matched the url, or every matching entry's regex missed.
        callback.onResult(null);
        manager.log("骨架屏：未找到对应骨架屏");
    }

}
