/*
 * Lets a WebView act as a nested scrolling child, so a scrolling parent can move with its vertical
 * drags and flings. onTouchEvent offers each drag to the parent before the page scrolls, then
 * reports how much the page used. On release, a fast enough drag starts a fling on the view's own
 * OverScroller, and computeScroll hands each fling step to the parent as a non-touch nested
 * scroll. Only the part that would scroll the page above its top is reported as unconsumed. The
 * nested-scrolling methods delegate to one NestedScrollingChildHelper.
 */
package com.welbelix.supermancall.features.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedScrollWebView extends WebView implements NestedScrollingChild2 {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    public final NestedScrollingChildHelper childHelper;

    /**
     * Scroller Y at the previous computeScroll step; fling steps are measured from it, and it
     * returns to 0 when the fling ends.
     */
    public int lastScrollerY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        childHelper = new NestedScrollingChildHelper(this);
        // Enabled at once, so the helper dispatches to a parent without callers opting in.
        setNestedScrollingEnabled(true);
        scroller = new OverScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        // Scaled to screen density; used to decide whether a release counts as a fling and to cap
        // its speed.
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scroller.getCurrX();
            int currentY = scroller.getCurrY();
            int deltaY = currentY - lastScrollerY;
            if (deltaY != 0) {
                final int oldY = getScrollY();
                int consumedY = deltaY;
                int unconsumedY = 0;

                // At the page top, the whole step goes to the parent as unconsumed. Otherwise only
                // the part past the top does: at scrollY 30 with a step of -50, 30 is consumed and
                // -20 is unconsumed.
                if (oldY == 0) {
                    consumedY = 0;
                    unconsumedY = deltaY;
                } else {
                    int newScrollY = oldY + deltaY;
                    if (newScrollY < 0) {
                        consumedY = -oldY;
                        unconsumedY = deltaY + oldY;
                    }
                }

                // The step is only reported to the parent; the page's own scroll position is not
                // moved here.
                dispatchNestedScroll(0, consumedY, 0, unconsumedY, null, ViewCompat.TYPE_NON_TOUCH);
            }

            lastScrollerY = currentY;
            // Keeps computeScroll running every frame until the scroller finishes.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Ends the non-touch nested scroll started in ACTION_UP.
            if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
            lastScrollerY = 0;
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    public final OverScroller scroller;
    public VelocityTracker velocityTracker;
    public final int minimumFlingVelocity, maximumFlingVelocity;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public int lastTouchY;
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == velocityTracker) velocityTracker = VelocityTracker.obtain();
        // A copy is offset and passed on, so the caller's event keeps its coordinates. Raw Y keeps
        // the delta free of any movement of this view by its parent.
        final MotionEvent trackedEvent = MotionEvent.obtain(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getRawY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                velocityTracker.addMovement(trackedEvent);
                // A new touch stops any running fling.
                scroller.computeScrollOffset();
                if (!scroller.isFinished()) scroller.abortAnimation();
                return super.onTouchEvent(trackedEvent);
            case MotionEvent.ACTION_MOVE:
                final int y = (int) event.getRawY();

                // Positive when the finger moves up, matching the scroll direction.
                int deltaY = lastTouchY - y;
                // The parent may take part of the drag first. The page gets the rest, and the
                // event is shifted by how far this view moved in the window.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                }

                lastTouchY = y;

                final int oldY = getScrollY();
                int unconsumedY = deltaY;
                // The same split as in computeScroll, applied to a drag. At scrollY 10 with delta
                // -25 the new scroll would be -15, so -15 is unconsumed, and the event is offset
                // by it so the page is not asked to scroll past its top.
                if (oldY != 0) {
                    int newScrollY = oldY + deltaY;
                    if (newScrollY < 0) {
                        unconsumedY = newScrollY;
                        trackedEvent.offsetLocation(0, -unconsumedY);
                    } else {
                        unconsumedY = 0;
                    }
                }

                velocityTracker.addMovement(trackedEvent);
                boolean superResult = super.onTouchEvent(trackedEvent);
                // Reports the split to the parent after the page has handled the move.
                dispatchNestedScroll(0, deltaY - unconsumedY, 0, unconsumedY, scrollConsumed);
                return superResult;
            case MotionEvent.ACTION_UP:
                VelocityTracker tracker = velocityTracker;
                // Gives pixels per second, capped at the maximum fling velocity; the fling below
                // negates it because moving the finger down scrolls the content up.
                tracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int yVel = (int) tracker.getYVelocity();
                if (Math.abs(yVel) > minimumFlingVelocity) {
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
                    // The Y bounds are unlimited, so the fling runs until its speed decays, with
                    // computeScroll passing each step to the parent.
                    scroller.fling(getScrollX(), getScrollY(), 0, -yVel, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    lastScrollerY = getScrollY();
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return super.onTouchEvent(trackedEvent);
        }
        // Up and cancel both end the touch nested scroll and free the tracker; the next
        // ACTION_DOWN obtains a new one.
        stopNestedScroll();
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        return super.onTouchEvent(trackedEvent);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }
}
