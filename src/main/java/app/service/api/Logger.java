/*
 * Service interface for logging errors with a throwable and warnings tagged by method name.
 */
package app.service.api;

import androidx.annotation.NonNull;

@Deprecated
public interface Logger {

    @Deprecated
    void logError(@NonNull String msg, Throwable exception);

    @Deprecated
    void logWarning(@NonNull String method, String msg);
}
