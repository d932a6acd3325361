package app.channel.info;

import app.state.core.AppState;

import java.util.Map;

/**
 * Channel data read from the installed APK: its "channel" entry and the remaining pairs.
 */
public class ChannelData extends AppState {
    public ChannelData(String channel, Map<String, String> extras) {
        super(channel, extras);
    }
}
