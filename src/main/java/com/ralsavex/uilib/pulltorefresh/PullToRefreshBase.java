package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器：头部布局、可刷新的内容、底部布局依次排列，头部和底部藏在内边距之外，
 * 拉动时滚动本容器把它们露出来。手势由子类（PullToRefreshBaseFix）处理。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static final float FRICTION = 2.0f;
    public static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public int touchSlop;
    public float lastMotionX, lastMotionY;
    public float initialMotionX, initialMotionY;
    public boolean isBeingDragged = false;
    public State state = State.RESET;
    public State previousState = State.RESET;
    public Mode mode = Mode.PULL_FROM_START;
    public Mode currentMode = Mode.PULL_FROM_START;
    public T refreshableView;
    public FrameLayout refreshableViewWrapper;
    public boolean showViewWhileRefreshing = true;
    public boolean scrollingWhileRefreshingEnabled = false;
    public boolean filterTouchEvents = true;
    public boolean layoutVisibilityChangesEnabled = true;
    public Interpolator scrollAnimationInterpolator = new DecelerateInterpolator();
    public LoadingLayout headerLayout;
    public LoadingLayout footerLayout;
    public OnRefreshListener<T> onRefreshListener;
    public OnRefreshListener<T> onRefreshListener2;
    public SmoothScrollRunnable currentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerLayout = new LoadingLayoutWithLottie(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), null);
        footerLayout = new LoadingLayoutWithLottie(context, Mode.PULL_FROM_END, getPullToRefreshScrollDirection(), null);
        if (mode.showHeaderLoadingLayout()) {
            addView(headerLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mode.showFooterLoadingLayout()) {
            addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        resetHeaderLayout();
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract boolean isReadyForPullEnd();

    public abstract boolean isReadyForPullStart();

    public abstract void resetHeaderLayout();

    public abstract void resetState();

    public abstract void refreshingInternal(boolean doScroll);

    public abstract void updatePullScroll();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * 刷新结束：回到初始状态并收起头部
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            headerLayout.onRefreshComplete();
            footerLayout.onRefreshComplete();
            setState(State.RESET);
        }
    }

    public void setState(State state, boolean... params) {
        previousState = this.state;
        this.state = state;
        switch (state) {
            case RESET:
                resetState();
                break;
            case PULL_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).releasing();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                refreshingInternal(params[0]);
                break;
        }
    }

    public final void callRefreshListener() {
        for (OnRefreshListener<T> listener : new OnRefreshListener[]{onRefreshListener, onRefreshListener2}) {
            if (listener == null) {
                continue;
            }
            if (currentMode == Mode.PULL_FROM_END) {
                listener.onPullUpToRefresh(this);
            } else {
                listener.onPullDownToRefresh(this);
            }
        }
    }

    public final int getHeaderSize() {
        return headerLayout.getContentSize();
    }

    public final int getFooterSize() {
        return footerLayout.getContentSize();
    }

    public final int getMaximumPullScroll() {
        return Math.round((getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getWidth() : getHeight()) / FRICTION);
    }

    /**
     * 头部/底部与最大下拉距离一样大，并用负的内边距藏起来；内容占满本容器
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
        int size = (int) (getMaximumPullScroll() * 1.2f);
        int start = 0;
        int end = 0;
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.setSize(size);
            start = -size;
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.setSize(size);
            end = -size;
        }
        if (horizontal) {
            setPadding(start, 0, end, 0);
        } else {
            setPadding(0, start, 0, end);
        }
        ViewGroup.LayoutParams lp = refreshableViewWrapper.getLayoutParams();
        if (horizontal) {
            lp.width = w;
        } else {
            lp.height = h;
        }
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public final void setHeaderScroll(int value) {
        int maximumPullScroll = getMaximumPullScroll();
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (layoutVisibilityChangesEnabled) {
            headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
            footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    public final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    public final void smoothScrollTo(int newScrollValue, OnSmoothScrollFinishedListener listener) {
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }
        int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        if (oldScrollValue != newScrollValue) {
            currentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, listener);
            if (listener != null) {
                listener.onSmoothScrollStarted();
            }
            post(currentSmoothScrollRunnable);
        }
    }

    public final class SmoothScrollRunnable implements Runnable {
        public final int scrollFromY;
        public final int scrollToY;
        public final OnSmoothScrollFinishedListener listener;
        public boolean continueRunning = true;
        public long startTime = -1;

        public SmoothScrollRunnable(int fromY, int toY, OnSmoothScrollFinishedListener listener) {
            scrollFromY = fromY;
            scrollToY = toY;
            this.listener = listener;
        }

        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            if (startTime == -1) {
                startTime = now;
            }
            float progress = Math.min(1f, (now - startTime) / (float) SMOOTH_SCROLL_DURATION_MS);
            int current = scrollFromY - Math.round((scrollFromY - scrollToY) * scrollAnimationInterpolator.getInterpolation(progress));
            setHeaderScroll(current);
            if (continueRunning && current != scrollToY) {
                postDelayed(this, 16);
            } else if (listener != null) {
                listener.onSmoothScrollFinished();
            }
        }

        public void stop() {
            continueRunning = false;
            removeCallbacks(this);
        }
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, FINISH_REFRESH
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();

        void onSmoothScrollStarted();
    }
}
