/*
 * Directory paths for web offline data under the app cache dir, computed once at class load.
 * AppUtils.appContext must therefore be set before first access. localResourceDir sits beside
 * cacheRoot, not inside it.
 */
package app.webcache.path;

import app.util3.AppUtils;

import java.io.File;

public class WebOfflinePaths {
    public static final String cacheRoot = AppUtils.appContext.getCacheDir() + File.separator + "webview_offline";
    public static final String skeletonDir = cacheRoot + File.separator + "WebOffLineSkeleton";
    public static final String packageDir = cacheRoot + File.separator + "WebOffLinePackage";
    public static final String localResourceDir = AppUtils.appContext.getCacheDir() + File.separator + "WebviewLocalResource";
}
