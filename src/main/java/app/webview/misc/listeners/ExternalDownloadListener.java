/*
 * Hands each WebView download request to the system by starting an ACTION_VIEW intent for the
 * download URL from the web view's context; user agent, MIME type and length are not used.
 */
package app.webview.misc.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

public final class ExternalDownloadListener implements DownloadListener {

    public final WebView webView;

    public ExternalDownloadListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        WebView webView = this.webView;
        try {
            // Any failure, such as no activity able to open the URI, is printed and swallowed so
            // the download callback never throws.
            webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
