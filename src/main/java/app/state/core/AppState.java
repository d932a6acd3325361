package app.state.core;

import java.util.Map;

/**
 * The channel the app was installed from (StateHolder.state), with the other values the channel
 * data carried.
 */
public class AppState {
    public final String channel;
    public final Map<String, String> extras;

    public AppState(String channel, Map<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }
}
