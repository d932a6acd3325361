/*
 * Receives page events as page type, action type and string parameters.
 */
package app.offline.callback;

import java.util.Map;

public interface EventSink {
    void logEvent(String pagetype, String actionType, Map<String, String> params);
}
