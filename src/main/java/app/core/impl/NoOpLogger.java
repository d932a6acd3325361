/*
 * Logger implementation whose warning and error methods both do nothing, so every message and
 * throwable passed in is discarded.
 */
package app.core.impl;

import androidx.annotation.NonNull;

import app.service.api.Logger;

/**
 * 日志类
 */
@Deprecated
public final class NoOpLogger implements Logger {

    @Override
    public void logWarning(@NonNull String tag, String message) {
    }

    @Override
    public void logError(@NonNull String message, Throwable throwable) {
    }
}
