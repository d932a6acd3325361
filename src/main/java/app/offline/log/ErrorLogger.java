/*
 * Forwards every error message and throwable unchanged to ImHelper.logError.
 */
package app.offline.log;

import app.offline.callback.ErrorSink;
import im.common.ImHelper;

public class ErrorLogger implements ErrorSink {
    @Override
    public void logError(String msg, Throwable tr) {
        ImHelper.logError(msg, tr);
    }
}
