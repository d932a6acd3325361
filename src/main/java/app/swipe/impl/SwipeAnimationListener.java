package app.swipe.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a slide-out: once the page has left the screen the handler's callback closes it.
 */
public class SwipeAnimationListener extends AnimatorListenerAdapter {
    public final SwipeBackTouchHandler swipeHandler;
    private boolean cancelled;

    public SwipeAnimationListener(SwipeBackTouchHandler swipeHandler) {
        this.swipeHandler = swipeHandler;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && swipeHandler.backCallback != null) {
            swipeHandler.backCallback.onBack();
        }
    }
}
