/*
 * Accepts tagged info and trace messages, and tagged exceptions with messages.
 */
package app.offline.callback;

public interface LogSink {

    void logInfo(String tag, String msg);

    void logTrace(String tag, String msg);

    void logException(String tag, String msg, Throwable tr);
}
