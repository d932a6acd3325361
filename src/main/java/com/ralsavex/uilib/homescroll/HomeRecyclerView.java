/*
 * A vertical home-feed RecyclerView that acts as nested-scrolling parent and child, offering
 * scroll and fling events to an optional ScrollInterceptor before default handling. startFling
 * records flings, whether from a child RecyclerView or from this view, in flingRecyclerView and
 * flingDirection and starts the shared FlingScroller. computeScroll advances that scroller each
 * frame. A touch-down stops it, and so does the fling target going idle. dispatchTouchEvent saves
 * the down point that onInterceptTouchEvent uses to leave horizontal drags to children hit by
 * TouchHitTester. Children attached to the window have the first-layout flag of any nested
 * ViewPager cleared.
 */
package com.ralsavex.uilib.homescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralsavex.uilib.common.ZZRecyclerView;

import app.startup.homescroll.FlingScroller;
import app.startup.homescroll.TouchHitTester;
import app.util3.AppUtils;

import java.lang.reflect.Field;

public class HomeRecyclerView extends ZZRecyclerView {

    public interface ScrollableChildCallback {}

    /**
     * 滚动相关事件回调
     */
    public interface ScrollListener {
        void onScrolled2(RecyclerView recyclerView, int dx, int dy);
        void onScrollStateChanged2(RecyclerView recyclerView, int newState);
    }

    /**
     * 滚动事件拦截回调
     */
    public interface ScrollInterceptor {

        /**
         * 惯性滑动时的事件
         */
        boolean onPreFling(View flingTarget, float velocityX, float velocityY);

        /**
         * 滑动时的事件
         */
        boolean onPreScroll(View target, int dx, int dy, int[] allowedDirections);

        /**
         * Called from dispatchTouchEvent on ACTION_UP, before the event reaches normal dispatch.
         */
        void onTouchUp();
    }

    /**
     * Starts as an empty anonymous instance, so getOnScrollableChildCallback returns non-null
     * until the field is reassigned.
     */
    public ScrollableChildCallback scrollableChildCallback = new ScrollableChildCallback(){};
    /**
     * Optional. Each use checks for null and falls back to default handling.
     */
    public ScrollInterceptor scrollInterceptor;
    public ScrollListener scrollListener;

    /**
     * 手指按下时记下的按下点的坐标
     */
    public float lastTouchY, lastTouchX;
    /**
     * Tracks the accepted nested-scroll axes between onNestedScrollAccepted and
     * onStopNestedScroll.
     */
    public NestedScrollingParentHelper scrollingParentHelper;
    /**
     * Shared fling state. startFling starts it, computeScroll advances it, and it is stopped on
     * touch-down and when the fling target goes idle.
     */
    public FlingScroller flingHelper;

    /**
     * 嵌套滚动时的惯性滑动方向
     */
    public int flingDirection = 1;
    /**
     * Either a nested child RecyclerView or this view. The idle callback compares against it so
     * that only the view that started the fling can stop it.
     */
    public RecyclerView flingRecyclerView;
    /**
     * Compared with the horizontal finger distance in onInterceptTouchEvent.
     */
    public int touchSlop;

    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        scrollingParentHelper = new NestedScrollingParentHelper(this);
        flingHelper = new FlingScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null)
                    scrollListener.onScrolled2(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    flingHelper.isFinished();
                    // Only the view that started the current fling ends it, and only while the
                    // scroller still reports unfinished.
                    if (flingRecyclerView == recyclerView) {
                        FlingScroller helper = flingHelper;
                        if (helper != null && !helper.isFinished()) {
                            //通知HomeRecyclerView完全停止fling
                            flingHelper.stop();
                        }
                    }
                }
                if (scrollListener != null)
                    scrollListener.onScrollStateChanged2(recyclerView, newState);
            }
        });
    }

    /**
     * 禁止child中的ViewPager在第一帧做第一屏布局
     */
    public final void disableViewPagerFirstLayout(View view) {
        if (view instanceof ViewPager) {
            try {
                // Sets the private ViewPager field through reflection. Any failure, such as the
                // field not existing, is printed and ignored.
                Field field = ViewPager.class.getDeclaredField("mFirstLayout");
                field.setAccessible(true);
                field.set(view, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                disableViewPagerFirstLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        //按flingHelper的模式推进其状态，未结束时继续重绘
        FlingScroller helper = flingHelper;
        boolean running;
        if (helper.isFinished()) {
            running = false;
        } else {
            int mode = helper.mode;
            if (mode == 0) {
                long now = AnimationUtils.currentAnimationTimeMillis();
                FlingScroller.AxisScroller scrollerX = helper.scrollerX;
                long elapsed = now - scrollerX.startTime;
                int duration = scrollerX.duration;
                if (elapsed < duration) {
                    float progress = helper.interpolator.getInterpolation((float) elapsed / duration);
                    FlingScroller.AxisScroller currentX = helper.scrollerX;
                    int startX = currentX.start;
                    Math.round((currentX.finalPosition - startX) * progress);
                    FlingScroller.AxisScroller currentY = helper.scrollerY;
                    int startY = currentY.start;
                    Math.round(progress * (currentY.finalPosition - startY));
                } else {
                    helper.stop();
                }
            } else if (mode == 1) {
                FlingScroller.AxisScroller scrollerX = helper.scrollerX;
                if (!scrollerX.finished && !scrollerX.update() && !helper.scrollerX.continueWhenFinished()) {
                    helper.scrollerX.finished = true;
                }
                FlingScroller.AxisScroller scrollerY = helper.scrollerY;
                if (!scrollerY.finished && !scrollerY.update() && !helper.scrollerY.continueWhenFinished()) {
                    helper.scrollerY.finished = true;
                }
            }
            running = true;
        }
        // postInvalidate causes another computeScroll call, so the loop runs until isFinished
        // returns true.
        if (running) {
            postInvalidate();
        }
    }

    @Override
    public int getNestedScrollAxes() {
        // Only the vertical axis is reported as taken by this parent.
        return SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepts every nested scroll from any descendant on any axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        scrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        ScrollInterceptor interceptor = scrollInterceptor;
        // The consumed array is passed as the interceptor's allowedDirections argument, so
        // whatever the interceptor writes into it is what the child sees as consumed.
        if (interceptor != null && interceptor.onPreScroll(target, dx, dy, consumed)) {
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        ScrollInterceptor interceptor = scrollInterceptor;
        // A true answer consumes the pre-fling. Otherwise false lets the child fling on its own.
        if (interceptor != null && interceptor.onPreFling(target, velocityX, velocityY)) {
            return true;
        }
        int direction = velocityY > 0 ? 1 : velocityY == 0 ? 0 : -1;
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Only RecyclerView targets start fling tracking. Returning false never claims the child's
        // fling as consumed.
        if (target instanceof RecyclerView)
            startFling((RecyclerView) target, velocityY);
        return false;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        ScrollInterceptor interceptor = scrollInterceptor;
        // Own flings are offered to the interceptor first. A true answer skips the ancestors
        // entirely.
        if (interceptor != null && interceptor.onPreFling(this, velocityX, velocityY)) {
            return true;
        }
        int direction = velocityY < 0 ? -1 : velocityY == 0 ? 0 : 1;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        ScrollInterceptor interceptor = scrollInterceptor;
        // A true answer is reported as if an ancestor consumed the scroll, and the real ancestors
        // are not asked.
        if (interceptor != null && interceptor.onPreScroll(this, dx, dy, consumed)) {
            return true;
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        scrollingParentHelper.onStopNestedScroll(target);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Own flings are tracked the same way as child flings, then still passed up to the
        // ancestors.
        startFling(this, velocityY);
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Velocity 0 or above gives direction 1, and below 0 gives -1. For example, -2400.7 gives
     * direction -1 and an integer speed of 2400. The scroller gets only the absolute speed within
     * near-full int bounds, so the sign is kept only in flingDirection. computeScroll runs once
     * right away to start the frame loop, and errors are logged.
     */
    public final void startFling(RecyclerView recyclerView, float velocity) {
        flingRecyclerView = recyclerView;
        flingDirection = velocity >= 0 ? 1 : -1;
        try {
            flingHelper.fling(0, 0, 0, (int) Math.abs(velocity),
                    Integer.MIN_VALUE + 1, Integer.MAX_VALUE, Integer.MIN_VALUE + 1, Integer.MAX_VALUE);
            computeScroll();
        } catch (Throwable t) {
            AppUtils.logWarnError("home recycler view fling error", t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling and saves the down point for
                // onInterceptTouchEvent.
                flingHelper.stop();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                ScrollInterceptor interceptor = scrollInterceptor;
                if (interceptor != null) {
                    interceptor.onTouchUp();
                }
                break;
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception t) {
            AppUtils.logWarnError("home recycler dispatchTouchEvent error", t);
        }
        return false;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        disableViewPagerFirstLayout(child);
    }

    public ScrollableChildCallback getOnScrollableChildCallback() {
        return scrollableChildCallback;
    }

    public void setScrollInterceptor(ScrollInterceptor scrollInterceptor) {
        this.scrollInterceptor = scrollInterceptor;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean hit = false;
        int action = ev.getAction();

        // Checked only on moves made before this view has started dragging.
        if ((action == MotionEvent.ACTION_MOVE) && (getScrollState() != SCROLL_STATE_DRAGGING)) {

            float diffX = Math.abs(ev.getX() - lastTouchX);
            float diffY = Math.abs(ev.getY() - lastTouchY);

            //横向滑动超过touchSlop时，若有子View能响应该方向的滑动则不拦截
            if (diffX > touchSlop && diffX > diffY) {
                int childCount = getChildCount();
                // A drag to the right gives direction -1, and a drag to the left gives 1.
                int direction = ev.getX() - lastTouchX > 0 ? -1 : 1;

                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (TouchHitTester.hitTest(child, direction, lastTouchX, lastTouchY)) {
                        hit = true;
                        break;
                    }
                }

            }

        }

        // When a child can take the horizontal drag, interception is refused so the gesture stays
        // with that child.
        return hit ? false : super.onInterceptTouchEvent(ev);
    }
}
