/*
 * LogSink whose methods produce no output; logInfo checks OfflineManager.isUpdateEnabled() but
 * takes no action in either case.
 */
package app.offline.log;

import app.offline.callback.LogSink;
import app.webview.offline.OfflineManager;

public class DefaultLogger implements LogSink {
    @Override
    public void logInfo(String tag, String msg) {
        if (OfflineManager.isUpdateEnabled()) {
        }
    }

    @Override
    public void logException(String tag, String msg, Throwable tr) {
    }

    @Override
    public void logTrace(String tag, String msg) {
    }

}
