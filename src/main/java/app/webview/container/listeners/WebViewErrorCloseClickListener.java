/*
 * Close handler for the web view error widget. It hides the widget, cancels any pending countdown
 * dismiss job, then notifies the widget's callback through onClose. A missing job or callback is
 * skipped rather than treated as an error.
 */
package app.webview.container.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.webview.container.widget.WebViewErrorWidget;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class WebViewErrorCloseClickListener implements View.OnClickListener {

    public final WebViewErrorWidget errorWidget;

    public WebViewErrorCloseClickListener(WebViewErrorWidget errorWidget) {
        this.errorWidget = errorWidget;
    }

    @Override
    public final void onClick(View view) {
        WebViewErrorWidget errorWidget = this.errorWidget;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(errorWidget, "this$0");
        // Hiding comes first, so the widget disappears even when no callback is set.
        errorWidget.setVisibility(View.GONE);
        Job job = errorWidget.countdownDismissJob;
        if (job != null) {
            // Passing a null cause makes the coroutine library use its default cancellation
            // exception.
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        WebViewErrorWidget.Callback2 callback = errorWidget.callback;
        if (callback != null) {
            callback.onClose();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
