/*
 * Scroll listener that shows targetView while scrollX is negative and hides it otherwise, then
 * relays the scroll to targetView if it is itself a ScrollListener.
 */
package app.swipe.impl;

import android.view.View;

import app.swipe.api.ScrollAware;
import app.swipe.api.ScrollListener;

/**
 * 将滑动偏移量转发给目标 View
 */
public class ScrollForwarder implements ScrollAware, ScrollListener {
    public View targetView;

    @Override
    public void onScroll(View v, int scrollX, int scrollY) {
        //根据滑动方向显示或隐藏目标 View
        if (targetView != null) {
            // For example, scrollX -120 makes the target visible, while 0 or any positive value
            // sets it GONE.
            targetView.setVisibility(scrollX < 0 ? View.VISIBLE : View.GONE);
        }
        if (targetView == null || !(targetView instanceof ScrollListener)) {
            return;
        }
        ((ScrollListener)targetView).onScroll(v, scrollX, scrollY);
        targetView.invalidate();
    }
}
