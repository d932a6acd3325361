/*
 * Coordinates the process-wide refresh of offline web packages and skeleton screen config through
 * static methods that all act on the single instance in InstanceHolder. scheduleLazyFetch
 * debounces requests onto a Handler, and the delayed task ends in updateOfflinePackages. That
 * method makes sure the cache root directory exists on the caller's thread, then on the main
 * thread starts a package update on a background thread and posts a skeleton config request. The
 * updating and loading flags and the timestamps on the two updaters are the shared state that
 * stops each refresh from running twice at once or more often than every two minutes. While
 * initialized is false, every static entry point returns without doing work.
 */
package app.webview.offline;

import android.os.Handler;
import android.util.DisplayMetrics;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import im.common.ImHelper;
import app.skeleton.SkeletonConfigCallback;
import app.skeleton.SkeletonManager;
import app.webview.offline.update.OfflinePackageInitializer;
import app.webcache.path.WebOfflineConfig;
import app.webcache.path.WebOfflinePaths;
import app.util3.AppUtils;
import app.offline.network.NetworkClient;
import app.webcache.file.ThreadUtils2;

import java.io.File;

import okhttp3.FormBody;

public class OfflineManager {
    /**
     * Read by OfflinePackageInitializer for its debugMode flag, which gates extracting the
     * built-in package; it must be non-null once initialized is true, or that read throws.
     */
    public WebOfflineConfig config;
    /**
     * Guard checked first by every static method; isUpdateEnabled also needs it before it looks at
     * updateEnabled.
     */
    public boolean initialized = false;
    public boolean updateEnabled = false;
    public app.webview.offline.update.OfflineManager packageUpdater = new app.webview.offline.update.OfflineManager();
    public SkeletonManager skeletonUpdater = new SkeletonManager();
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads InstanceHolder,
     * so that thread needs a Looper, and the lazy fetch task runs on it.
     */
    public Handler handler = new Handler();
    /**
     * A single reusable task object, so removeCallbacks in scheduleLazyFetch can find and cancel
     * an earlier pending post of it.
     */
    public Runnable lazyFetchTask = new LazyFetchRunnable(this);

    /**
     * The argument is ignored; InstanceHolder passes null.
     */
    public OfflineManager(LazyFetchRunnable lazyFetchRunnable) {}

    public static boolean isInitialized() {
        return InstanceHolder.instance.initialized;
    }

    public static boolean isUpdateEnabled() {
        return isInitialized() && InstanceHolder.instance.updateEnabled;
    }

    public static void scheduleLazyFetch() {
        if (OfflineManager.isInitialized()) {
            // Debounce: cancelling the pending task before reposting means a burst of calls within
            // 500 ms yields one update, run 500 ms after the last call.
            InstanceHolder.instance.handler.removeCallbacks(InstanceHolder.instance.lazyFetchTask);
            InstanceHolder.instance.handler.postDelayed(InstanceHolder.instance.lazyFetchTask, 500L);
        }
    }

    public static void updateOfflinePackages() {
        if (!OfflineManager.isInitialized()) {
            return;
        }
        // mkdir creates only the last path segment, so the parent of cacheRoot must already exist
        // or rootReady stays false and the whole update is skipped.
        final File file = new File(WebOfflinePaths.cacheRoot);
        boolean rootReady;
        if (!file.exists()) {
            ImHelper.logBuiltInPackage("\u521b\u5efa\u79bb\u7ebf\u5305\u6839\u76ee\u5f55");
            rootReady = file.mkdir();
            if (!rootReady) {
                ImHelper.logWarn("\u79bb\u7ebf\u5305\u6839\u76ee\u5f55\u521b\u5efa\u5931\u8d25");
            }
        }
        else {
            rootReady = true;
        }
        if (!rootReady) {
            return;
        }
        // The checks and sets of the updating and loading flags happen here on the main thread;
        // the package work itself is moved back off it by runAsync.
        ThreadUtils2.runOnMain(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                final OfflineManager instance = InstanceHolder.instance;
                final app.webview.offline.update.OfflineManager packageUpdater = instance.packageUpdater;
                // Checked again because the state may change between posting and running; a failed
                // check skips the package branch, while the skeleton branch does its own check
                // below.
                if (isInitialized()) {
                    if (!packageUpdater.isOfflineEnabled()) {
                        packageUpdater.log("offline-> \u79bb\u7ebf\u5f00\u5173\u5173\u95ed\u72b6\u6001\uff0c\u76f4\u63a5\u8fd4\u56de");
                    }
                    else if (!packageUpdater.updating) {
                        // Throttle of 120000 ms, two minutes: with lastResponseTime at 1000, a
                        // call at 100000 only logs and skips, while one at 121000 goes ahead.
                        if (System.currentTimeMillis() - packageUpdater.lastResponseTime < 120000L) {
                            packageUpdater.log("\u8ddd\u79bb\u4e0a\u6b21\u66f4\u65b0\u5c0f\u4e8e\u6700\u5c0f\u65f6\u95f4\u95f4\u9694\uff0c\u4e0d\u66f4\u65b0");
                        }
                        else {
                            // Set before handing off, so a trigger that arrives before
                            // OfflinePackageInitializer finishes is turned away by the updating
                            // check above.
                            packageUpdater.updating = true;
                            packageUpdater.lastTickTime = System.currentTimeMillis();
                            packageUpdater.log("-----------------\u79bb\u7ebf\u5305\u66f4\u65b0\u5f00\u59cb-----------------");
                            ThreadUtils2.runAsync(new OfflinePackageInitializer(packageUpdater));
                        }
                    }
                }
                final SkeletonManager skeletonUpdater = InstanceHolder.instance.skeletonUpdater;
                // The same two-minute throttle as packages, tracked separately through loading and
                // lastUpdateTime.
                if (isInitialized() && !skeletonUpdater.loading) {
                    if (System.currentTimeMillis() - skeletonUpdater.lastUpdateTime < 120000L) {
                        skeletonUpdater.log("\u8ddd\u79bb\u4e0a\u6b21\u66f4\u65b0\u5c0f\u4e8e\u6700\u5c0f\u65f6\u95f4\u95f4\u9694\uff0c\u4e0d\u66f4\u65b0");
                    }
                    else {
                        // Marked before the asynchronous POST, so repeat triggers are refused
                        // while the request is in flight.
                        skeletonUpdater.loading = true;
                        final DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics();
                        final int widthPixels = displayMetrics.widthPixels;
                        final int heightPixels = displayMetrics.heightPixels;
                        final SkeletonConfigCallback skeletonConfigCallback = new SkeletonConfigCallback(skeletonUpdater);
                        // Sends the screen size in pixels as the ratioWidth and ratioHeight form
                        // fields, for example 1080 and 2340; the response goes to a
                        // SkeletonConfigCallback that holds this same updater.
                        NetworkClient.postRequest("https://h5offline.webapp.example/api/offline/getskeletonconfig", new FormBody.Builder().add("ratioWidth", String.valueOf(widthPixels)).add("ratioHeight", String.valueOf(heightPixels)).build(), skeletonConfigCallback);
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Holder idiom: instance is built when this class is first used, and class initialization
     * makes that happen once.
     */
    public static class InstanceHolder
    {
        public static OfflineManager instance = new OfflineManager(null);
    }
}
