/*
 * Single back-action callback, kept by SwipeBackTouchHandler as backCallback.
 */
package app.swipe.api;

public interface SwipeBackCallback {
    void onBack();
}
