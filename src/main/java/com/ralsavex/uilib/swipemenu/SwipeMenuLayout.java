/*
 * Holds a row's content view with a swipe menu laid out to its right, and slides the content left
 * to reveal the menu. handleTouch follows a drag by shifting both views through layoutByOffset. On
 * release it either opens the menu with openScroller or closes it with closeScroller.
 * computeScroll steps the chosen scroller each frame and lays the views out again, and state
 * records which animation it follows. Opening or closing tells the adapter's menuItemListener the
 * row position.
 */
package com.ralsavex.uilib.swipemenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.ScrollerCompat;

import app.tabs.events.TabEventListener;

/**
 * RecyclerView滑动菜单的包装类，包含主项视图和滑动菜单项视图，并设置滑动区域，Scroller控制等
 */
public class SwipeMenuLayout extends FrameLayout {
    // Item的Content视图
    public View contentView;
    // Item的菜单视图
    public SwipeMenuView menuView;
    // 菜单关闭时坐标偏移量
    public int closeOffset;
    // Item位置
    public int position;
    // 手指按下时的X坐标
    public int downX;
    // 是否超过可拖动的最小距离
    public boolean isDragged;
    // 手势检测
    public GestureDetectorCompat gestureDetector;

    public ScrollerCompat closeScroller;
    public ScrollerCompat openScroller;

    // 状态，0是关闭，1是打开
    public int state;

    protected SwipeMenuLayout() {
        super(null);
    }

    /**
     * 菜单触屏时间的处理
     */
    public boolean handleTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undragged, measured from this X.
                downX = (int) event.getX();
                isDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left. When the menu is open, its width is added
                // so the drag starts from the open position. Example: a menu 200 wide, open, with
                // the finger 50 px right of downX, gives 150.
                int deltaX = (int) (downX - event.getX());
                if (state == 1) {
                    deltaX += menuView.getWidth();
                }
                layoutByOffset(deltaX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 已拖动或滑动距离超过菜单宽度一半时打开菜单
                if (isDragged
                        || downX - event.getX() > menuView.getWidth() / 2) {
                    // 没有菜单时不处理
                    if (menuView == null || menuView.getMenuCount() == 0) {
                        break;
                    }
                    // 停放在打开屏幕位置
                    state = 1;
                    // Scrolls from the current offset by a full menu width over 100 ms, and
                    // layoutByOffset clamps the overshoot. Example: with a menu 200 wide and the
                    // content left at -50, the offset runs from 50 to 250 and is held at 200.
                    openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth(), 0, 100);
                    if (menuView.getOnSwipeItemClickListener() != null) {
                        SwipeMenuView.SwipeItemClickListener swipeListener = menuView.getOnSwipeItemClickListener();
                        int position = getPosition();
                        // The cast requires the menu's click listener to be a
                        // RecyclerViewSwipeAdapterWrapper.
                        TabEventListener menuItemListener = ((RecyclerViewSwipeAdapterWrapper) swipeListener).menuItemListener;
                        if (menuItemListener != null) {
                            menuItemListener.onTabSelected(position);
                        }
                    }
                    postInvalidate();
                } else {
                    // 停放在关闭状态
                    closeMenu();
                    // Returning false reports the release as not handled when the menu closes.
                    return false;
                }
                break;
        }
        return true;
    }

    public void closeMenu() {
        if (menuView == null || menuView.getMenuCount() == 0) {
            return;
        }
        // 停放在关闭状态
        state = 0;
        // The offset to undo is taken from where the content sits now, and computeScroll counts it
        // down to 0. Example: content left at -120 gives 120, then 120 - currX on each frame.
        closeOffset = -this.contentView.getLeft();
        closeScroller.startScroll(0, 0, closeOffset, 0, 100);
        if (menuView.getOnSwipeItemClickListener() != null) {
            SwipeMenuView.SwipeItemClickListener swipeListener = menuView.getOnSwipeItemClickListener();
            int position = getPosition();
            TabEventListener menuItemListener = ((RecyclerViewSwipeAdapterWrapper) swipeListener).menuItemListener;
            if (menuItemListener != null) {
                menuItemListener.onTabUnselected(position);
            }
        }
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // postInvalidate requests another frame while the scroller is still running; once it
        // finishes, the frames stop.
        if (state == 1) {
            if (openScroller.computeScrollOffset()) {
                layoutByOffset(openScroller.getCurrX());
                postInvalidate();
            }
        } else {
            if (closeScroller.computeScrollOffset()) {
                layoutByOffset(closeOffset - closeScroller.getCurrX());
                postInvalidate();
            }
        }
    }

    /**
     * 拖动时的布局调整
     */
    public final void layoutByOffset(int offset) {
        // The offset is clamped to 0..menu width; the content then moves left by it, and the menu
        // follows so its left edge meets the content's right edge.
        offset = offset > menuView.getWidth() ? menuView.getWidth() : offset;
        offset = offset < 0 ? 0 : offset;
        contentView.layout(-offset, contentView.getTop(),
                contentView.getWidth() - offset, getMeasuredHeight());
        menuView.layout(contentView.getWidth() - offset, menuView.getTop(),
                contentView.getWidth() + menuView.getWidth() - offset, menuView.getBottom());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu takes its natural width and exactly this layout's height.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // At rest the menu sits just past the right edge, out of view.
        contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
        menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setMenuHeight(int contentHeight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        if (layoutParams.height != contentHeight) {
            layoutParams.height = contentHeight;
            // Setting the params again makes the menu request a new layout.
            menuView.setLayoutParams(menuView.getLayoutParams());
        }
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public boolean isMenuOpen() {
        return state == 1;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Set the parent's position for the view.
     */
    public void setPosition(int position) {
        this.position = position;
        // The menu keeps its own copy of the row position.
        menuView.setPosition(position);
    }

}
