/*
 * Sends error messages and throwables to the exception delegate of the current web container,
 * through the single shared INSTANCE.
 */
package app.web.logging;

import com.ralsavex.module.webview.container.WebContainer;

import app.offline.callback.ErrorSink;
import webview.delegate.ExceptionDelegate;
import webview.delegate.WebDelegateHolder;
import app.webconfig.WebViewConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogger implements ErrorSink {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void logError(String message, Throwable throwable) {
        ContainerConfig containerConfig = WebContainer.container;
        WebDelegateHolder delegateSet;
        // If there is no container or no delegate set, a fresh WebViewConfig is built on every
        // call.
        if (containerConfig == null || (delegateSet = containerConfig.getDelegateSet()) == null) {
            delegateSet = new WebViewConfig(WebContainer.container);
        }
        ExceptionDelegate exceptionDelegate = delegateSet.exceptionDelegate;
        // A null message throws NullPointerException, while the throwable is passed to report
        // without a check.
        Intrinsics.checkNotNullExpressionValue(message, "message");
        exceptionDelegate.report(message, throwable);
    }
}
