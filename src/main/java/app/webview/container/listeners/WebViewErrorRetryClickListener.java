/*
 * Retry handler for the web view error widget that asks the widget's callback to reload and does
 * nothing when no callback is set. Unlike the close handler, it leaves the widget visible and any
 * countdown job running.
 */
package app.webview.container.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.webview.container.widget.WebViewErrorWidget;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewErrorRetryClickListener implements View.OnClickListener {

    public final WebViewErrorWidget errorWidget;

    public WebViewErrorRetryClickListener(WebViewErrorWidget webViewErrorWidget) {
        this.errorWidget = webViewErrorWidget;
    }

    @Override
    public final void onClick(View view) {
        WebViewErrorWidget webViewErrorWidget = this.errorWidget;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(webViewErrorWidget, "this$0");
        WebViewErrorWidget.Callback2 callback = webViewErrorWidget.callback;
        if (callback != null) {
            callback.onReload();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
