package app.lego.client.param;

/**
 * Told of each common trace parameter added to the Lego client (LegoLogger.addCommonTraceParam).
 */
public interface CommonParamObserver {
    void onCommonParamAdded(String key, String value);
}
