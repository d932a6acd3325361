/*
 * Long-press handler that hands the container's web view to the bridge manager's ability
 * factories. When a bridge manager exists and holds at least one factory, only the first factory
 * is asked to provide an ability for the web view, and that ability must be non-null. Every path
 * that returns gives false, so the long press is never reported as consumed.
 */
package app.webview.container.listeners;

import android.view.View;
import android.webkit.WebView;

import com.ralsavex.module.webview.container.widget.WebContainerLayout;

import java.util.Iterator;
import java.util.Objects;

import webview.container.bridge.WebContainerBridgeManager;
import webview.container.bridge.WebViewAbilityFactory;
import kotlin.jvm.internal.Intrinsics;

public final class ContainerLongClickListener implements View.OnLongClickListener {

    public final WebContainerLayout container;

    public ContainerLongClickListener(WebContainerLayout container) {
        this.container = container;
    }

    @Override
    public final boolean onLongClick(View view) {
        WebContainerLayout container = this.container;
        Intrinsics.checkNotNullParameter(container, "this$0");
        WebContainerBridgeManager bridgeManager = container.bridgeManager;
        if (bridgeManager != null) {
            WebView webView = container.webView;
            // The web view must be set whenever a bridge manager is present; a null view throws
            // here.
            Intrinsics.checkNotNull(webView);
            Intrinsics.checkNotNullParameter(webView, "webView");
            if (!bridgeManager.webViewAbilityProviders.isEmpty()) {
                Iterator<WebViewAbilityFactory> it = bridgeManager.webViewAbilityProviders.iterator();
                if (it.hasNext()) {
                    // A null ability from the first factory throws NullPointerException; later
                    // factories are not consulted.
                    Objects.requireNonNull(it.next().provideAbility(webView));
                    return false;
                }
                Intrinsics.checkNotNull(null);
                throw null;
            }
        }
        return false;
    }
}
