/*
 * Stand-in for the Tingyun APM agent: loads the URL or sets the client exactly as the wrapped call
 * would, on the view's own loadUrl / setWebViewClient.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NBSWebLoadInstrument {
    private NBSWebLoadInstrument() {
    }

    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url);
            return;
        }
        try {
            Method loadUrl = view.getClass().getMethod("loadUrl", String.class);
            loadUrl.invoke(view, url);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException(view.getClass().getName() + " has no loadUrl(String)", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
