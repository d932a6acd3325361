/*
 * Plain settings holder for the web offline cache: context, name, caching and debug flags (both
 * off by default), and sinks for logs, events and errors.
 */
package app.webcache.path;

import android.content.Context;

import app.offline.callback.ErrorSink;
import app.offline.callback.EventSink;
import app.offline.callback.LogSink;

public class WebOfflineConfig {
    public Context context;
    public boolean cacheEnabled = false;
    public String name;
    public boolean debugMode = false;
    public LogSink logSink;
    public EventSink eventSink;
    public ErrorSink errorSink;

    public WebOfflineConfig() {

    }

}
