package app.platform.module.renew;

import app.platform.module.renew.callback.impl.DefaultNotifyCallback;

/**
 * Holds the callback that hears how update checks end; a page may swap it while it shows.
 */
public class UpdateNotifier {
    private static final UpdateNotifier INSTANCE = new UpdateNotifier();

    public NotifyCallback callback = new DefaultNotifyCallback();

    public static UpdateNotifier getInstance() {
        return INSTANCE;
    }
}
