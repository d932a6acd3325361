/*
 * Reworks the pull-to-refresh gestures of PullToRefreshBase so the header can be dragged, hidden
 * or revealed while a refresh is running, and so short taps still reach the list.
 * onInterceptTouchEvent and onTouchEvent each call updateScrollMode to sort the current position
 * (at the start or not, refreshing or not, how far the header shows) into a ScrollMode, then
 * branch on it. ACTION_DOWN stores the start coordinates, scrollYOnDown and touchDownTime, which
 * later MOVE and UP handling reads. updatePullScroll turns finger travel into a header offset,
 * state changes and PullListener callbacks, and resetState scrolls back to 0.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util3.AppUtils;

/**
 * 继承PullToRefreshBase类，重写部分方法，处理下拉刷新的手势
 */
public abstract class PullToRefreshBaseFix<T extends View> extends PullToRefreshBase<T> {
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Null until updateScrollMode first runs; the UP/CANCEL path in onInterceptTouchEvent handles
     * the null case, and the MOVE switches set it just before reading it.
     */
    public ScrollMode scrollMode;

    /**
     * Scroll offset captured at ACTION_DOWN; updatePullScroll adds the drag travel to it in
     * HEADER_SHOW and HEADER_FULLY_SHOW so the header continues from where it was.
     */
    public int scrollYOnDown = 0;
    /**
     * Wall-clock milliseconds at ACTION_DOWN; UP/CANCEL compares against it to tell a tap (under
     * 100 ms) or a long press (over 200 ms).
     */
    public long touchDownTime = 0;
    /**
     * Optional; every use checks for null first.
     */
    public PullListener pullListener;

    public PullToRefreshBaseFix(Context context) {
        super(context);
    }

    public PullToRefreshBaseFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // Travel here is measured from lastMotionX/Y, the last point the gesture code stored, not
        // from the previous raw event.
        final float currentX = e.getX();
        final float currentY = e.getY();
        final float diff;

        // We need to use the correct values, based on scroll direction
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                diff = currentX - lastMotionX;
                break;
            default:
                diff = currentY - lastMotionY;
                break;
        }
        // A move in the pull direction (down, or right when horizontal) at the start of the
        // content re-allows interception, so a child that asked to block it cannot keep the pull
        // from reaching onInterceptTouchEvent.
        if (MotionEvent.ACTION_MOVE == e.getAction() && diff > 0 && isReadyForPullStart()) {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * 重置头部布局
     */
    @Override
    public void resetHeaderLayout() {
        headerLayout.resetLayout();
    }

    @Override
    public void refreshingInternal(boolean doScroll) {
        // The loading layouts enabled by the mode switch to their refreshing look before any
        // scroll begins.
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.refreshing();
        }

        if (mode.showFooterLoadingLayout()) {
            footerLayout.refreshing();
        }

        if (doScroll) {
            if (showViewWhileRefreshing) {
                OnSmoothScrollFinishedListener listener = new OnSmoothScrollFinishedListener() {
                    @Override
                    public void onSmoothScrollFinished() {
                    }

                    @Override
                    public void onSmoothScrollStarted() {
                    }
                };
                // The scroll listener callbacks are empty, so the refresh listener is called here,
                // before the scroll starts rather than when it ends.
                callRefreshListener();

                // PULL_FROM_END and MANUAL_REFRESH_ONLY scroll to +footer size; every other mode
                // scrolls to -header size.
                switch (currentMode) {
                    case PULL_FROM_END:
                    case MANUAL_REFRESH_ONLY:
                        smoothScrollTo(getFooterSize(), listener);
                        break;
                    default:
                        smoothScrollTo(-getHeaderSize(), listener);
                        break;
                }

            } else {
                // This branch only scrolls back to 0; no refresh listener call happens here.
                smoothScrollTo(0);
            }
        } else {
            // Without scrolling, only the refresh listener is called and the view stays where it
            // is.
            callRefreshListener();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppUtils.isAvailable();

        if (!isPullToRefreshEnabled()) {
            return false;
        }

        final int action = event.getAction();

        // Release ends any drag. The tap test: under 10 px on both axes and under 100 ms since
        // down; such a release is not intercepted so the child gets its click. Example: down at
        // (100,200), up at (104,205) after 60 ms gives intercept true, so false is returned.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            if (null == scrollMode) {
                boolean intercept = Math.abs(initialMotionX - event.getX()) < 10 && Math.abs(initialMotionY - event.getY()) < 10 && (System.currentTimeMillis() - touchDownTime < 100);
                // 为了实现在列表中点击效果
                return !intercept;
            } else {
                switch (scrollMode) {
                    case HEADER_NOT_REFRESHING:
                        // A 150 ms press returns false and the child gets the release; a 250 ms
                        // press is intercepted.
                        return System.currentTimeMillis() - touchDownTime > 200;
                    case HEADER_FULLY_HIDE:
                    case HEADER_SHOW:
                    case HEADER_FULLY_SHOW:
                        boolean intercept = Math.abs(initialMotionX - event.getX()) < 10 && Math.abs(initialMotionY - event.getY()) < 10 && (System.currentTimeMillis() - touchDownTime < 100);
                        // 为了实现在列表中点击效果
                        return !intercept;
                }
            }
            // HEADER_HIDE is not listed above and lands here, leaving the release to the child.
            return false;
        }

        // Once a drag has begun, every later non-down event is intercepted without checking the
        // mode again.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {

                updateScrollMode();

                // While refreshing with scrolling disabled, every move is taken so the list cannot
                // scroll.
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }

                final float y = event.getY();
                final float x = event.getX();
                final float currentPos, currentPosOpp, newPos, oppositePos;

                // newPos and currentPos lie along the pull axis, the other two across it; anything
                // but HORIZONTAL is treated as vertical.
                switch (getPullToRefreshScrollDirection()) {
                    case HORIZONTAL:
                        newPos = x;
                        oppositePos = y;
                        currentPosOpp = lastMotionY;
                        currentPos = lastMotionX;
                        break;
                    default:
                        newPos = y;
                        oppositePos = x;
                        currentPosOpp = lastMotionX;
                        currentPos = lastMotionY;
                        break;
                }

                // lastMotion values are set at ACTION_DOWN and are only moved in HEADER_FULLY_HIDE
                // or when a drag begins, so this is usually travel since down.
                final float diff = newPos - currentPos;
                final float oppositeDiff = oppositePos - currentPosOpp;
                final float absDiff = Math.abs(diff);
                switch (scrollMode) {
                    case HEADER_FULLY_SHOW: {
                        // Intercept when filtering is off or the move runs more along the pull
                        // axis than across it.
                        return !filterTouchEvents || absDiff > Math.abs(oppositeDiff);
                    }
                    case HEADER_FULLY_HIDE: {
                        // Here the last point is updated on each move, so diff is per event; only
                        // downward or still moves are intercepted, and isBeingDragged stays false
                        // so each move is judged again.
                        if (filterTouchEvents && absDiff <= Math.abs(oppositeDiff)) {
                            return false;
                        }
                        AppUtils.isAvailable();
                        lastMotionY = y;
                        lastMotionX = x;
                        isBeingDragged = false;
                        return diff >= 0;
                    }

                    case HEADER_NOT_REFRESHING: {
                        // A drag starts only at a pull edge, past touchSlop along the axis and,
                        // when filtering, more along than across; the sign of diff then picks
                        // header (at least +1) or footer (at most -1).
                        if (this.isReadyForPull()) {
                            if (absDiff > touchSlop && (!filterTouchEvents || absDiff > Math.abs(oppositeDiff))) {

                                // Check that we're actually pulling to
                                // refresh
                                if ((mode.showHeaderLoadingLayout()) && diff >= 1f && isReadyForPullStart()) {
                                    // Restarting initial and last at this point keeps the slop
                                    // distance out of the header offset computed later.
                                    lastMotionY = initialMotionY = event.getY();
                                    lastMotionX = initialMotionX = event.getX();
                                    isBeingDragged = true;
                                    if (mode == Mode.BOTH) {
                                        // If we're doing both modes, we
                                        // need to update the current mode
                                        currentMode = Mode.PULL_FROM_START;
                                        AppUtils.isAvailable();

                                    }
                                    AppUtils.isAvailable();
                                }
                                // Else if the Footer mode is
                                // enabled and we're pulling from the Footer,
                                // check to see if we should
                                // begin a refresh
                                else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                                    lastMotionY = initialMotionY = event.getY();
                                    lastMotionX = initialMotionX = event.getX();
                                    isBeingDragged = true;
                                    if (mode == Mode.BOTH) {
                                        currentMode = Mode.PULL_FROM_END;
                                        AppUtils.isAvailable();
                                    }
                                    AppUtils.isAvailable();
                                }
                            }
                        } else {
                            AppUtils.isAvailable();

                        }
                        // Falls out to return isBeingDragged, which is true only if a drag began
                        // on this move.
                        break;
                    }

                    case HEADER_SHOW: {
                        return !filterTouchEvents || absDiff > Math.abs(oppositeDiff);
                    }

                    case HEADER_HIDE:
                    default: {
                        // HEADER_HIDE never intercepts, leaving moves to the list.
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // Records the gesture start; isBeingDragged stays false so the down itself goes on
                // to the child.
                lastMotionY = initialMotionY = event.getY();
                lastMotionX = initialMotionX = event.getX();
                scrollYOnDown = getScrollY();
                isBeingDragged = false;
                updateScrollMode();
                touchDownTime = System.currentTimeMillis();
                break;
            }
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppUtils.isAvailable();

        if (!isPullToRefreshEnabled()) {
            AppUtils.isAvailable();
            return false;
        }
        // 刷新中且不允许刷新时滑动,直接消费事件
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            AppUtils.isAvailable();
            return true;
        }

        // A down touching a screen edge (non-zero edge flags) is not handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            AppUtils.isAvailable();
            return false;
        }
        // lastMotion follows each event while diff is total travel from initialMotion, set at down
        // or when the drag began.
        lastMotionY = event.getY();
        lastMotionX = event.getX();
        final float diff;
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                diff = lastMotionX - initialMotionX;
                break;
            default:
                diff = lastMotionY - initialMotionY;
                break;
        }
        final float absDiff = Math.abs(diff);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                updateScrollMode();
                AppUtils.isAvailable();
                switch (scrollMode) {
                    case HEADER_FULLY_SHOW: {
                        // Upward or zero travel moves the header. A copy is then posted as
                        // ACTION_DOWN so the gesture restarts next frame from this point with
                        // fresh start values and mode; the caller's event may be reused, so the
                        // copy is obtained here and recycled after dispatch.
                        if (diff <= 0) {
                            updatePullScroll();
                        }
                        AppUtils.isAvailable();
                        final MotionEvent newEvent = MotionEvent.obtain(event);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                newEvent.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(newEvent);
                                newEvent.recycle();
                            }
                        });
                        return true;
                    }
                    case HEADER_FULLY_HIDE: {
                        // Downward travel goes to updatePullScroll, which fixes the offset at -1
                        // in this mode; the gesture is then restarted with a posted synthetic down
                        // as above.
                        if (diff > 0) {
                            updatePullScroll();
                        }
                        AppUtils.isAvailable();
                        final MotionEvent passEvent = MotionEvent.obtain(event);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                passEvent.setAction(MotionEvent.ACTION_DOWN);
                                dispatchTouchEvent(passEvent);
                                passEvent.recycle();
                            }
                        });
                        return true;
                    }

                    case HEADER_NOT_REFRESHING: {

                        // While dragging, downward travel pulls the header; upward travel still
                        // moves it while it is visible, so it can be pushed back; once hidden, a
                        // posted synthetic down restarts the gesture so the mode is recomputed.
                        // Without a drag the event is not consumed.
                        if (isBeingDragged) {
                            if (diff >= 0) {

                                // Scroll the view to make it appear as though
                                // we're
                                // pulling down
                                updatePullScroll();
                                return true;
                            } else if (isHeaderShown()) {
                                updatePullScroll();
                                return true;
                            } else {
                                MotionEvent passEvent = MotionEvent.obtain(event);
                                passEvent.setAction(MotionEvent.ACTION_DOWN);
                                final MotionEvent finalPassEvent = passEvent;

                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchTouchEvent(finalPassEvent);
                                        finalPassEvent.recycle();
                                    }
                                });
                                return true;
                            }

                        }
                        return false;
                    }

                    case HEADER_SHOW: {

                        // If the header has scrolled out of sight, snap to 0 and restart the
                        // gesture; otherwise the header follows the finger.
                        if (!isHeaderShown()) {
                            AppUtils.isAvailable();
                            scrollTo(0, 0);
                            final MotionEvent passEvent = MotionEvent.obtain(event);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    passEvent.setAction(MotionEvent.ACTION_DOWN);
                                    dispatchTouchEvent(passEvent);
                                    passEvent.recycle();
                                }
                            });
                            return true;
                        }

                        updatePullScroll();
                        return true;

                    }

                    case HEADER_HIDE: {
                        AppUtils.isAvailable();
                        // The caller's event is rewritten in place to ACTION_DOWN and dispatched
                        // at once, restarting the gesture synchronously.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(event);
                    }
                    default: {
                        return false;
                    }

                }

            }
            // Every MOVE branch above returns, so no case falls through into the release handling.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                updateScrollMode();
                AppUtils.isAvailable();
                switch (scrollMode) {
                    case HEADER_FULLY_SHOW: {
                        // Release after downward total travel settles the header at its full size;
                        // other travel leaves it where it is.
                        if (diff > 0)
                            smoothScrollTo(-getHeaderSize());
                        return true;
                    }
                    case HEADER_FULLY_HIDE: {
                        // Settles only when pulled down past the header size: with a 150 px
                        // header, 160 px of travel scrolls to -150, while 100 px leaves the header
                        // in place.
                        if (absDiff > getHeaderSize() && diff > 0) {
                            smoothScrollTo(-getHeaderSize());
                        }
                        return true;
                    }

                    case HEADER_SHOW: {
                        if (absDiff > getHeaderSize() && diff > 0)
                            smoothScrollTo(-getHeaderSize());
                        return true;
                    }

                    case HEADER_NOT_REFRESHING: {

                        // Ending a drag: RELEASE_TO_REFRESH with a listener attached starts a
                        // refresh; an ongoing refresh scrolls back to show the header; anything
                        // else resets.
                        if (isBeingDragged) {
                            AppUtils.isAvailable();
                            isBeingDragged = false;

                            if (PullToRefreshBase.State.RELEASE_TO_REFRESH == state && (null != onRefreshListener || null != onRefreshListener2)) {
                                super.setState(PullToRefreshBase.State.REFRESHING, true);
                                AppUtils.isAvailable();
                                return true;

                            }

                            // If we're already refreshing, just scroll back to
                            // the header
                            if (isRefreshing()) {
                                smoothScrollTo(-getHeaderSize());
                                AppUtils.isAvailable();
                                return true;
                            }

                            // If we haven't refreshed then just pull back to
                            // the
                            // top
                            super.setState(PullToRefreshBase.State.RESET);
                            AppUtils.isAvailable();
                            return true;
                        } else {
                            // No drag happened, so the view just returns to 0 and the event is not
                            // consumed.
                            smoothScrollTo(0);
                            return false;
                        }
                    }
                    default: {
                        return false;
                    }

                }

            }
            case MotionEvent.ACTION_DOWN: {
                isReadyForPull();
                AppUtils.isAvailable();
                // The down is consumed only when not refreshing and at a pull edge, and the start
                // point is stored so later MOVE travel is measured from it.
                if (scrollMode == ScrollMode.HEADER_NOT_REFRESHING && isReadyForPull()) {

                    AppUtils.isAvailable();
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();

                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }

    }

    @Override
    public void resetState() {
        AppUtils.isAvailable();
        // Clears the drag, re-enables layout visibility changes, resets both loading layouts and
        // notifies the listener before scrolling.
        isBeingDragged = false;
        layoutVisibilityChangesEnabled = true;
        headerLayout.reset();
        footerLayout.reset();
        if (null != pullListener) {
            pullListener.onPullReset();
        }

        // True when leaving REFRESHING, MANUAL_REFRESHING or FINISH_REFRESH. Every path below ends
        // in smoothScrollTo(0); this branch also refreshes scrollMode first.
        boolean isStateIdle = previousState == PullToRefreshBase.State.REFRESHING || previousState == PullToRefreshBase.State.MANUAL_REFRESHING
                || previousState == PullToRefreshBase.State.FINISH_REFRESH;

        if (isStateIdle) {
            AppUtils.isAvailable();
            updateScrollMode();
            switch (scrollMode) {
                case HEADER_FULLY_HIDE:
                case HEADER_HIDE:
                    smoothScrollTo(0);
                    return;
                case HEADER_NOT_REFRESHING:
                case HEADER_FULLY_SHOW:
                case HEADER_SHOW:
                    smoothScrollTo(0);
            }
        } else {
            smoothScrollTo(0);
        }

    }

    @Override
    public void updatePullScroll() {
        final float initialMotionValue, lastMotionValue;
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                initialMotionValue = initialMotionX;
                lastMotionValue = lastMotionX;
                break;
            default:
                initialMotionValue = initialMotionY;
                lastMotionValue = lastMotionY;
                break;
        }
        final int newScrollValue;
        final int itemDimension;
        final float scale;
        // Default case example: down at y=200, now y=500 gives (200-500)/2 = -150; negative means
        // the header is pulled down, and positive values are not clamped here.
        switch (currentMode) {

            case PULL_FROM_END:
                // Half the finger travel gives a drag resistance. Example: down at y=300, now
                // y=500 gives (300-500)/2 = -100. PULL_FROM_END clamps to 0 or more.
                newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / 2f);
                itemDimension = getFooterSize();
                break;
            default:
                newScrollValue = Math.round((initialMotionValue - lastMotionValue) / 2f);
                itemDimension = getHeaderSize();
                break;
        }
        // The offset actually applied is adjusted by scrollMode; the raw newScrollValue still
        // drives progress and state below.
        int distance = newScrollValue;
        if (null != scrollMode) {
            switch (scrollMode) {
                case HEADER_FULLY_SHOW:
                case HEADER_SHOW:
                    AppUtils.isAvailable();
                    // Example: scrollYOnDown -150 and 100 px upward travel gives 50, so -100; 400
                    // px upward gives 200, so 50, capped to 0 so the content is never scrolled
                    // past rest.
                    distance = scrollYOnDown + newScrollValue;
                    if (distance > 0) distance = 0;
                    break;
                case HEADER_FULLY_HIDE:
                    // The offset is held at -1 whatever the travel.
                    distance = -1;
                    break;
                case HEADER_NOT_REFRESHING:
                    // Pushing up when not refreshing clamps to 0, so the view is never scrolled
                    // past rest.
                    if (newScrollValue > 0) {
                        distance = 0;
                    }
                    break;
            }
        }
        setHeaderScroll(distance);
        AppUtils.isAvailable();
        // Progress is reported only with travel and outside a refresh. Example: -75 with a 150 px
        // header gives scale 0.5; a zero-size item gives Infinity, as float division does not
        // throw.
        if (newScrollValue != 0 && !isRefreshing()) {
            scale = Math.abs(newScrollValue) / (float) itemDimension;

            switch (currentMode) {
                case PULL_FROM_END:
                    footerLayout.onPull(scale);
                    if (null != pullListener) {
                        pullListener.onFooterPull(scale);
                    }
                    break;
                default:
                    headerLayout.onPull(scale);
                    if (null != pullListener) {
                        pullListener.onHeaderPull(scale);
                    }
                    break;
            }

            // With a 150 px header, -120 gives PULL_TO_REFRESH and then -160 gives
            // RELEASE_TO_REFRESH; the release state is reached only from PULL_TO_REFRESH.
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                super.setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                super.setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        AppUtils.isAvailable();
    }

    /**
     * update mode
     */
    public final void updateScrollMode() {
        // At the start: refreshing gives HEADER_FULLY_HIDE, otherwise HEADER_NOT_REFRESHING.
        // Elsewhere while refreshing, the mode follows how much header shows; elsewhere not
        // refreshing gives HEADER_NOT_REFRESHING. It never leaves scrollMode null.
        if (isReadyForPullStart()) {
            if (isRefreshing()) {
                scrollMode = ScrollMode.HEADER_FULLY_HIDE;
            } else {
                scrollMode = ScrollMode.HEADER_NOT_REFRESHING;
            }
        } else if (isRefreshing()) {
            // With a 150 px header, scrollY -150 gives HEADER_FULLY_SHOW; -60 with the header view
            // shown gives HEADER_SHOW; 0 gives HEADER_HIDE.
            if (Math.abs(getScrollY()) >= getHeaderSize()) {
                scrollMode = ScrollMode.HEADER_FULLY_SHOW;
            } else if (isHeaderShown()) {
                scrollMode = ScrollMode.HEADER_SHOW;
            } else {
                scrollMode = ScrollMode.HEADER_HIDE;
            }

        } else {
            scrollMode = ScrollMode.HEADER_NOT_REFRESHING;
        }
        AppUtils.isAvailable();
    }

    public void setOnPullListener(PullListener mPullListener) {
        this.pullListener = mPullListener;
    }

    public enum ScrollMode {

        // 下拉刷新头部隐藏
        HEADER_HIDE,
        // 下拉刷新头部完全隐藏
        HEADER_FULLY_HIDE,
        // 下拉刷新头部显示
        HEADER_SHOW,
        // 下拉刷新头部完全显示
        HEADER_FULLY_SHOW,
        // 未在刷新
        HEADER_NOT_REFRESHING;
    }

    @Override
    public void setState(PullToRefreshBase.State state, boolean... params) {

        super.setState(state, params);
    }

    // 用于获取该事件对应的action
    public final String actionToString(MotionEvent action) {
        // Reads getAction without masking, so actions carrying pointer index bits fall to the
        // numeric string.
        switch (action.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            default:
                return String.valueOf(action.getAction());
        }
    }

    /**
     * 头部元素是否显示
     *
     * @return boolean
     */
    public final boolean isHeaderShown() {
        // 头部view显示且头部已经下拉
        return headerLayout.isShown() && getScrollY() < 0;

    }

    /**
     * Called from updatePullScroll with the pull distance over the header or footer size, and from
     * resetState when the pull resets.
     */
    public interface PullListener {
        /**
         * @param pullScale 下拉图片占完整图片的比例 入参为float
         */
        void onHeaderPull(float pullScale);

        /**
         * @param pullScale 上拉图片占完整图片的比例 入参为float
         */
        void onFooterPull(float pullScale);

        /**
         * 下拉刷新重置状态
         */
        void onPullReset();
    }
}
