/*
 * A single shared HttpLoggingInterceptor.Logger that ignores every message it receives.
 */
package app.network.client;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NoOpHttpLogger implements HttpLoggingInterceptor.Logger {
    public static final NoOpHttpLogger INSTANCE = new NoOpHttpLogger();

    @Override
    public final void log(String str) {
        // Log output is discarded.
    }
}
