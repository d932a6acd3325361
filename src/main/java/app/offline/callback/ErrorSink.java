/*
 * Receives an error message together with the throwable behind it.
 */
package app.offline.callback;

public interface ErrorSink {

    void logError(String msg, Throwable tr);
}
