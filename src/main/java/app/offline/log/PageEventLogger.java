/*
 * Writes each page event as one ImHelper debug line; a null params map throws NullPointerException
 * from toString().
 */
package app.offline.log;

import app.offline.callback.EventSink;
import im.common.ImHelper;

import java.util.Map;

public class PageEventLogger implements EventSink {
    @Override
    public void logEvent(String pagetype, String actionType, Map<String, String> params) {
        ImHelper.logDebug("pageType=%s actionType=%s params=%s", pagetype, actionType, params.toString());
    }
}
