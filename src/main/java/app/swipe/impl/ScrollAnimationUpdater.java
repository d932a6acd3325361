/*
 * Applies each animated float frame as the handler's horizontal scroll, truncated to int with
 * vertical scroll reset to 0. It then reports the new scrollX to the handler's listener during the
 * slide-out animation.
 */
package app.swipe.impl;

import android.animation.ValueAnimator;
import android.view.View;

public class ScrollAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeBackTouchHandler swipeHandler;

    public ScrollAnimationUpdater(SwipeBackTouchHandler swipeHandler) {
        this.swipeHandler = swipeHandler;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = swipeHandler.view;
        // Frames are ignored when the handler has no view.
        if (view == null) {
            return;
        }
        float value = (float)animation.getAnimatedValue();
        view.scrollTo((int)value, 0);
        if (swipeHandler.scrollListener != null) {
            swipeHandler.scrollListener.onScroll(swipeHandler.view, swipeHandler.view.getScrollX(), 0);
        }
    }
}
