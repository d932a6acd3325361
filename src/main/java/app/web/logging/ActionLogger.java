/*
 * Sends page action events to the tracking delegate of the current web container, through the
 * single shared INSTANCE.
 */
package app.web.logging;

import com.ralsavex.module.webview.container.WebContainer;

import app.offline.callback.EventSink;
import webview.delegate.BuryingPointDelegate;
import webview.delegate.WebDelegateHolder;
import app.webconfig.WebViewConfig;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ActionLogger implements EventSink {
    public static final ActionLogger INSTANCE = new ActionLogger();

    @Override
    public final void logEvent(String pageType, String actionType, Map params) {
        ContainerConfig containerConfig = WebContainer.container;
        WebDelegateHolder delegateSet;
        // If no container is set, or the container has no delegate set, a new WebViewConfig is
        // built on every event from the same container value, which may be null.
        if (containerConfig == null || (delegateSet = containerConfig.getDelegateSet()) == null) {
            delegateSet = new WebViewConfig(WebContainer.container);
        }
        BuryingPointDelegate buryingPointDelegate = delegateSet.buryingPointDelegate;
        // A null pageType or actionType throws NullPointerException before tracking. params is
        // passed on without a check.
        Intrinsics.checkNotNullExpressionValue(pageType, "pageType");
        Intrinsics.checkNotNullExpressionValue(actionType, "actionType");
        buryingPointDelegate.track(pageType, actionType, params);
    }
}
