package app.caller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The objects RemoteCaller has registered, keyed by the canonical name of each ICaller interface
 * they implement. Read and written under the CallerRegistry.class lock.
 */
public class CallerRegistry {
    public static final CallerRegistry instance = new CallerRegistry();

    public final Map<String, List<Object>> callers = new HashMap<>();

    public static CallerRegistry get() {
        return instance;
    }
}
