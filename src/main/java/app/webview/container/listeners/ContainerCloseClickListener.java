/*
 * Handles a tap on the container's close control by first offering it to the container as a back
 * press; the host closes the web page only when onBackPressed returns false and a host is set.
 */
package app.webview.container.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.webview.container.widget.WebContainerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ContainerCloseClickListener implements View.OnClickListener {

    public final WebContainerLayout container;

    public ContainerCloseClickListener(WebContainerLayout container) {
        this.container = container;


    }

    @Override
    public final void onClick(View view) {
        WebContainerLayout container = this.container;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(container, "this$0");
        // A true return means the container consumed the press, so the page stays open.
        if (!container.onBackPressed() && container.host != null) {
            container.host.closeWebPage();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
