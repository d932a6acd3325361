/*
 * Process-wide sink registry: Holder2.instance is created when Holder2 is first used, and its null
 * fields must be assigned before callers log through them.
 */
package app.offline.log;

import app.offline.callback.ErrorSink;
import app.offline.callback.EventSink;
import app.offline.callback.LogSink;

public class LogConfig {

    public EventSink eventSink;
    public ErrorSink errorSink;
    public LogSink logSink;

    public static class Holder2 {
        public static final LogConfig instance = new LogConfig();
    }
}
