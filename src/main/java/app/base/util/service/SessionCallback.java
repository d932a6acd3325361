package app.base.util.service;

/**
 * Answers whether the app's background session is running (the self check's background row).
 */
public interface SessionCallback {
    boolean isEnabled();
}
