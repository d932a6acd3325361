/*
 * WebViewClient for throwaway preloading WebViews: it logs each resource as it loads and, once the
 * page finishes, tears the WebView down.
 */
package app.webview.offline.preload;

import android.webkit.WebView;

import im.common.ImHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public final class ResourcePreloadClient extends NBSWebViewClient {

    @Override
    public void onLoadResource(@Nullable WebView webView, @Nullable String url) {
        // super is not called here, so the log line is the only effect.
        ImHelper.logDebug("[ResourcePreload] onLoadResource url=" + url);
    }

    @Override
    public void onPageFinished(@Nullable WebView webView, @Nullable String url) {
        super.onPageFinished(webView, url);
        ImHelper.logDebug("[ResourcePreload] onPageFinished url=" + url);
        if (webView != null) {
            try {
                // The teardown steps run in this order; any Throwable from them is swallowed, so
                // the callback never throws and a partly torn-down WebView is left as it is.
                webView.stopLoading();
                NBSWebLoadInstrument.loadUrl(webView, "about:blank");
                webView.onPause();
                webView.destroyDrawingCache();
                webView.destroy();
            } catch (Throwable th) {
            }
        }
    }
}
