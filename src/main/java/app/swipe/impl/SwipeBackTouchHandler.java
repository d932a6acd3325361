/*
 * Handles an edge swipe-back gesture that must start within 50 px of the left edge. Moves then
 * scroll the view to a negative scrollX that follows the finger, clamped between 0 and minus the
 * measured width. On release or cancel, an animator either snaps back to 0 or slides the view to
 * -width. The slide-out duration is derived from the tracked velocity. lastX, velocityTracker and
 * animator carry state across events, and the animators read view and scrollListener back from
 * this handler.
 */
package app.swipe.impl;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.swipe.api.ScrollListener;
import app.swipe.api.SwipeBackCallback;
import app.swipe.api.TouchHandler;

public class SwipeBackTouchHandler implements TouchHandler {
    /**
     * Last touch x in pixels, the base for each move delta.
     */
    public int lastX = 0;
    public VelocityTracker velocityTracker;
    public ValueAnimator animator;
    public View view;
    /**
     * Set on every ACTION_DOWN and cleared only when the down lands within 50 px; while true,
     * handleTouch returns false for the whole gesture.
     */
    public boolean tracking;
    public SwipeBackCallback backCallback;
    public ScrollListener scrollListener;

    public SwipeBackTouchHandler(View view, SwipeBackCallback callback, ScrollListener scrollListener) {
        this.backCallback = callback;
        this.view = view;
        this.scrollListener = scrollListener;
    }

    public boolean handleTouch(MotionEvent event) {
        if (view == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tracking = true;
        }
        // A down at x 30 clears tracking; a down at x 80 leaves it set.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < 50) {
            tracking = false;
        }
        //按下位置不在左侧 50 像素内时不处理
        if (tracking) {
            return false;
        }

        // 未滑动且仍在左侧 50 像素内时，只记录位置
        if (view.getScrollX() == 0 && event.getAction() == MotionEvent.ACTION_MOVE && event.getX() <= 50) {
            lastX = (int) event.getX();
            return true;
        }
        //滑动事件记录
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Threshold is one third of the width: with width 900, an absolute scrollX under
                // 300 snaps back.
                if (Math.abs(view.getScrollX()) < view.getWidth() * 0.33333334f) {
                    // 滑动偏移小于 33% 时，恢复原位
                    animator = ValueAnimator.ofFloat(view.getScrollX(), 0);
                    animator.addUpdateListener(new SwipeAnimationUpdater(this));
                    animator.start();
                } else {
                    // 高于 33% 时，滑出屏幕
                    animator = ValueAnimator.ofFloat(view.getScrollX(), -view.getWidth());
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    // 剩余偏移
                    float offset = view.getWidth() + view.getScrollX();
                    if (offset < 0) {
                        // If the view is already past -width, a 10 px distance keeps the scaled
                        // duration positive.
                        offset = 10;
                    }
                    float time = 1000;
                    // 根据滑动速度计算动画时长
                    long duration = 300;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000); // 速度单位
                        float xVelocity = velocityTracker.getXVelocity(); //水平移动速率
                        if (xVelocity != 0) {
                            // computeCurrentVelocity(1000) gives pixels per second, so width 900
                            // at 3000 px/s yields 300 ms.
                            duration = (long) ((time * view.getWidth()) / Math.abs(xVelocity));
                        }
                    }
                    duration = duration > 300 ? 300 : duration;
                    // Together with the line above, this clamps the duration to 240..300 ms.
                    duration = duration < 0.8f * 300 ? (long) (0.8f * 300) : duration;
                    // The clamped duration is scaled by the remaining fraction: 300 ms * 500 / 900
                    // is about 166 ms.
                    animator.setDuration((long) (duration * offset / (view.getWidth() * 1.0f)));
                    //动画更新迭代器
                    animator.addUpdateListener(new ScrollAnimationUpdater(this));
                    animator.addListener(new SwipeAnimationListener(this));
                    animator.start();
                }
                if (velocityTracker != null) {
                    // Samples are cleared so the next gesture's velocity does not include this
                    // one.
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                // A new touch stops any running snap-back or slide so the finger takes over at the
                // current offset.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (view.getScrollX() >= 0 && lastX > event.getX()) {
                    // 未被拖动时向左滑动，只记录位置
                    lastX = (int) event.getX();
                } else {
                    // offsetX is positive when the finger moves left; a negative offsetX scrolls
                    // the content right.
                    float offsetX = lastX - event.getX();

                    if (offsetX + view.getScrollX() > 0) {//最多回到原位
                        // For example, with scrollX -20 and a 50 px leftward move, the offset is
                        // cut to 20 so scrollX ends at 0.
                        offsetX = 0 - view.getScrollX();
                    }
                    if (offsetX + view.getScrollX() < -view.getMeasuredWidth()) {
                        //最多滑出一个视图宽度
                        offsetX = (int) (-view.getMeasuredWidth() - view.getScrollX());
                    }
                    // The cast drops the fractional part of the offset.
                    view.scrollBy((int) offsetX, 0);
                    lastX = (int) event.getX();
                }

                if (null != scrollListener) {
                    scrollListener.onScroll(view, view.getScrollX(), 0);
                }
                break;
        }
        return true;
    }
}
