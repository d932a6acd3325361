/*
 * A single shared NotifyCallback instance that declares no members of its own.
 */
package app.pelvavan.di;

import app.network.callback.NotifyCallback;

/**
 * default empty callback
 */
public final class DefaultCallback implements NotifyCallback {

    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
