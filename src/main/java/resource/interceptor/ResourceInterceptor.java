/*
 * Serves WebView requests from unpacked offline packages on local storage instead of from the
 * network. A request passes from shouldInterceptRequest through interceptRequest into
 * findOfflineResponse. That method checks the shared OfflineManager state and asks
 * OfflineResources for candidate directories. It then maps the URL to a relative file and returns
 * a stream-backed response for the first existing file; a null result lets WebView load the URL
 * normally. Successful hits are reported to WebResMonitor listeners with the business ID and
 * version taken from the matched directory.
 */
package resource.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ralsavex.module.zzwebresource.common.monitor.WebResMonitor;

import im.common.ImHelper;
import app.webview.offline.OfflineManager;
import resource.offline.OfflineResources;
import app.offline.log.LogConfig;
import app.util3.AppUtils;
import app.offline.model.OfflineResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

public class ResourceInterceptor implements ResponseInterceptor {
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return interceptRequest(view, request.getUrl().toString());
    }

    /**
     * Any Throwable from the offline lookup is logged and turned into null, so a broken package
     * falls back to a normal network load.
     */
    public WebResourceResponse interceptRequest(WebView webView, String resourceUrl) {
        try {
            return findOfflineResponse(webView, resourceUrl);
        } catch (Throwable t) {
            LogConfig.Holder2.instance.errorSink.logError("shouldInterceptRequest", t);
            return null;
        }
    }

    public final WebResourceResponse findOfflineResponse(WebView webView, String resourceUrl) {
        // Each guard below returns null: offline support not initialized, offline disabled, or a
        // package update in progress that may be rewriting the directories read here.
        if (!OfflineManager.isInitialized()) {
            return null;
        }

        if (!OfflineManager.InstanceHolder.instance.packageUpdater.isOfflineEnabled()) {
            return null;
        }

        if (OfflineManager.InstanceHolder.instance.packageUpdater.updating) {
            ImHelper.logDebug("[%s] -> shouldInterceptRequestResultFail 正在更新资源，为避免资源冲突，暂时不可用", "ResourceInterceptor");
            return null;
        }

        OfflineManager.scheduleLazyFetch();

        long startTime = System.currentTimeMillis();
        ImHelper.logDebug("[%s] -> shouldInterceptRequest url:%s", "ResourceInterceptor", resourceUrl);
        // 资源本地化
        List<String> dirList = OfflineResources.findResourceDirs(resourceUrl);
        // A null or empty list means the routed URL is not a recognised resource type, or no
        // package config lists a path contained in it.
        ImHelper.logDebug("[%s] -> shouldInterceptRequest resourceDirs:%s cost:%d", "ResourceInterceptor", dirList, System.currentTimeMillis() - startTime);
        if (dirList == null || dirList.isEmpty()) {
            ImHelper.logDebug("[%s] -> shouldInterceptRequestResultFail 没找到资源目录", "ResourceInterceptor");
            return null;
        }

        boolean makeInvalid = false;
        String zzIgnoringLocalCacheTs = "";
        if (!TextUtils.isEmpty(resourceUrl)) {
            Uri uri = Uri.parse(resourceUrl);
            zzIgnoringLocalCacheTs = uri.getQueryParameter("zzIgnoringLocalCacheTs");
        }
        // Any non-empty zzIgnoringLocalCacheTs value forces a refresh: every candidate directory
        // is deleted, lastResponseTime is reset to 0, an update is started, and the request goes
        // to the network.
        if (!TextUtils.isEmpty(zzIgnoringLocalCacheTs)) {
            ImHelper.logDebug("[%s] -> shouldInterceptRequest zzIgnoringLocalCacheTs=%s 不使用离线包资源", "ResourceInterceptor",
                    zzIgnoringLocalCacheTs);
            for (String dir : dirList) {
                AppUtils.deleteDirectory(new File(dir));
            }
            OfflineManager.InstanceHolder.instance.packageUpdater.lastResponseTime = 0L;
            // 更新离线包
            OfflineManager.updateOfflinePackages();
            makeInvalid = true;
        }
        if (makeInvalid) {
            return null;
        }

        File file = null;
        String matchedDir = null;
        // Directories are tried in the order findResourceDirs built them, and the first one
        // holding the file wins. The relative filename depends only on the URL; e.g. a
        // scheme-stripped "cdn/app/page.html" under directory D becomes D/cdn/app/page.html.
        for (String dir : dirList) {
            ImHelper.logDebug("offline-> 匹配资源开始，dir=" + dir + ",url=" + resourceUrl);
            // 资源本地化
            String filename = OfflineResources.stripScheme(OfflineResources.routeThreeLevelUrl(resourceUrl));
            if (!TextUtils.isEmpty(filename)) {
                ImHelper.logDebug("offline-> 匹配资源开始，filename=" + filename);
                String path = dir + File.separator + filename;
                file = new File(path);
                // A file that exists but whose canonical path resolves outside dir, such as
                // through ".." segments, is rejected like a missing one.
                if (!file.exists() || !isInsideDir(new File(dir), file)) {
                    file = null;
                } else {
                    ImHelper.logDebug("offline-> 匹配资源结束，file path=" + file.getAbsolutePath());
                }
            }
            if (file != null) {
                matchedDir = dir;
                break;
            }
        }

        // 匹配到资源
        if (file != null) {
            ImHelper.logDebug("[%s] -> shouldInterceptRequestResultSuccess file:%s cost:%d", "ResourceInterceptor", file,
                    System.currentTimeMillis() - startTime);
            WebResourceResponse response = getWebResourceResponse(file, resourceUrl);
            if (response != null) {
                report2Monitor(webView, resourceUrl, matchedDir, System.currentTimeMillis() - startTime);
            }
            return response;
        }
        ImHelper.logDebug("[%s] -> shouldInterceptRequestResultFail 匹配失败 cost:%d", "ResourceInterceptor", System.currentTimeMillis() - startTime);
        return null;
    }

    /**
     * Appends a separator to the base so that a sibling such as "/data/res2" does not count as
     * inside "/data/res", and the directory itself does not count either. An IOException while
     * resolving the paths counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void report2Monitor(WebView webView, String resourceUrl, String dir, long costTime) {
        // Listeners are notified only when updates are enabled and at least one is registered; an
        // exception from one listener does not stop the others.
        if (OfflineManager.isUpdateEnabled()) {
            Set<WebResMonitor.Listener> listeners = WebResMonitor.INSTANCE.getListeners();
            if (!listeners.isEmpty()) {
                // The matched directory follows the layout localResourceDir/bizid/version from
                // findResourceDirs, so its last two segments are the business ID and version; e.g.
                // ".../res/shop/12" gives "shop" and "12".
                List<String> dirs = StringsKt.split(dir, new String[]{File.separator}, false, 0);
                OfflineResource offlineResource = new OfflineResource(
                        /* 业务ID */         dirs.get(dirs.size() - 2),
                        /* 当前资源版本 */   dirs.get(dirs.size() - 1),
                        /* 当前资源URL */    resourceUrl,
                        /* 当前资源加载耗时 */costTime,
                        /* 成功使用时间 */   System.currentTimeMillis()
                );
                for (WebResMonitor.Listener listener : listeners) {
                    try {
                        listener.onWebViewReady(webView, offlineResource);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The MIME type comes from the file name and the encoding is utf-8 for every type. The open
     * FileInputStream is what WebView reads the body from. The wildcard
     * Access-Control-Allow-Origin header lets pages of any origin read the file. A file that
     * vanished or cannot be opened is logged and yields null.
     */
    private WebResourceResponse getWebResourceResponse(File file, String url) {
        if (!file.exists()) {
            return null;
        }
        try {
            String filename = file.getName();
            WebResourceResponse response;
            response = new WebResourceResponse(OfflineResources.mimeTypeOf(filename), "utf-8", new FileInputStream(file));
            HashMap<String, String> map = new HashMap<>();
            map.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(map);
            ImHelper.logDebug("成功使用离线包资源" + url);
            return response;
        } catch (Throwable t) {
            ImHelper.logWarn("离线包资源文件不存在" + url);
            LogConfig.Holder2.instance.errorSink.logError(OfflineResources.class.getSimpleName(), t);
            return null;
        }
    }
}
