/*
 * Handles a tap on the web container's back control. The JS bridge manager gets the first chance
 * to intercept the close. Only if it declines, or no manager is set, does the container's host
 * close the web page. Each click is wrapped in enter and exit calls to the NBS action
 * instrumentation.
 */
package app.webview.container.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.webview.container.widget.WebContainerLayout;

import app.webview.ability2.JsBridgeManager;
import kotlin.jvm.internal.Intrinsics;

public final class ContainerBackClickListener implements View.OnClickListener {

    public final WebContainerLayout container;

    public ContainerBackClickListener(WebContainerLayout container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        boolean intercepted;
        WebContainerLayout container = this.container;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(container, "this$0");
        JsBridgeManager jsBridgeManager = container.bridgeManager;
        // A null bridge manager counts as not intercepted, so the page closes directly.
        if (jsBridgeManager != null && jsBridgeManager.onCloseMayBeIntercept()) {
            intercepted = true;
        } else {
            intercepted = false;
        }
        // With no host attached, nothing closes even when the close was not intercepted.
        if (!intercepted && container.host != null) {
            container.host.closeWebPage();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
