/*
 * Extends a recycler view so that a row which is a SwipeMenuLayout can be dragged sideways to
 * reveal its menu. dispatchTouchEvent decides whether an event reaches the children or goes
 * straight to onTouchEvent while a menu is open. onTouchEvent runs a small state machine (idle,
 * swipe, scroll, click) that measures movement from the down point against two slop distances set
 * in init. The engaged row and its adapter position persist across gestures in mSwipeMenuLayout
 * and mTouchedPosition, so a later down can tell whether it landed on the same row.
 * OnSwipeListener hears swipe start and end, and a plain tap on a swipe row goes to the
 * AdapterView item click listener.
 */
package com.ralsavex.uilib.swipemenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;

import com.ralsavex.uilib.common.BaseRecyclerView;

import app.core.impl.ServiceRegistry;

public class SwipeMenuRecyclerView extends BaseRecyclerView {

    /**
     * 侧滑菜单监听器
     */
    public interface OnSwipeListener {
        /**
         * Called from ACTION_MOVE when horizontal travel first passes mHorizontalSlop while idle;
         * pos is the adapter position under the down point, or -1 if none.
         */
        void onSwipeStart(int pos);

        /**
         * Called after up or cancel ends a swipe, and on a down that closes an open menu; pos is
         * -1 when the menu ended closed, because the fields are cleared before the callback.
         */
        void onSwipeEnd(int pos);
    }

    /**
     * Pixel thresholds set by init. A move counts as a scroll once vertical travel exceeds
     * mVerticalSlop, and as a swipe once horizontal travel exceeds mHorizontalSlop. Vertical is
     * tested first.
     */
    public int mHorizontalSlop, mVerticalSlop;

    private static final int STATE_IDLE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;
    private static final int STATE_CLICK = 3;

    /**
     * Holds one of the STATE_ constants and is reset to STATE_IDLE on each down that onTouchEvent
     * handles itself.
     */
    public int mSwipeState;

    public float mDownX, mDownY;

    /**
     * Row being swiped or left open. While it is null, onTouchEvent passes every event except a
     * down straight to the superclass.
     */
    public SwipeMenuLayout mSwipeMenuLayout;

    public OnSwipeListener mSwipeListener;

    /**
     * Adapter position of the row under the last handled down, and -1 after its menu closes.
     */
    public int mTouchedPosition;

    public final Interpolator mDefaultInterpolator = new AccelerateInterpolator();
    /**
     * Both interpolators start as the same shared AccelerateInterpolator instance; this class only
     * stores and returns them.
     */
    public Interpolator mOpenInterpolator = mDefaultInterpolator;
    public Interpolator mCloseInterpolator = mDefaultInterpolator;

    public boolean swipeEnable = true;

    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * True when a down arrives while the list is still settling from a fling and no row is
     * engaged. onTouchEvent then hands the whole gesture to the superclass, so that touch only
     * stops the fling.
     */
    public boolean scrollOnDown = false;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Walks the children from last to first, so the child drawn on top wins where rows overlap.
     * The rect's initial values are overwritten by getHitRect, which gives bounds in this view's
     * coordinates, matching MotionEvent.getX/getY. Returns the adapter position of the first
     * visible child containing the point, or -1 if none does.
     */
    public final int getPositionAtPoint(float x, float y) {
        Rect mTouchFrame = new Rect(0, 0, (int) x, (int) y);

        int count = getChildCount();
        for (int r = count - 1; r >= 0; r--) {
            View view = getChildAt(r);
            if (view.getVisibility() == View.VISIBLE) {
                view.getHitRect(mTouchFrame);
                if (mTouchFrame.contains((int) x, (int) y)) {
                    return getChildAdapterPosition(view);
                }
            }
        }
        return -1;
    }

    /**
     * @return The adapter position of the first visible child, or -1
     */
    private int getFirstVisiblePosition() {
        int result = -1;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int visible = view.getVisibility();
            if (visible == View.VISIBLE) {
                result = getChildAdapterPosition(view);
                break;
            }
        }
        return result;
    }

    /**
     * @return The adapter position of the last visible child, or -1
     */
    private int getLastVisiblePosition() {
        int result = -1;
        int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                result = getChildAdapterPosition(view);
                break;
            }
        }
        return result;
    }

    /**
     * Result is truncated toward zero, e.g. 3 dp at density 2.0 gives 6 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext()
                .getResources().getDisplayMetrics());
    }

    /**
     * In edit mode (layout preview) the service registry is not used: the raw 3 and 5 are
     * converted by the local dpToPx. Otherwise the registry converter already returns pixels, and
     * the two lines after it leave those values unchanged. At density 2.0 both paths give 6 and 10
     * px.
     */
    public void init() {
        this.mHorizontalSlop
                = this.isInEditMode() ? 3 : ServiceRegistry.getNumberConverter().dpToPx(3.0F);
        this.mVerticalSlop
                = this.isInEditMode() ? 5 : ServiceRegistry.getNumberConverter().dpToPx(5.0F);
        this.mHorizontalSlop = this.isInEditMode() ? dpToPx(this.mHorizontalSlop) : this.mHorizontalSlop;
        this.mVerticalSlop = this.isInEditMode() ? dpToPx(this.mVerticalSlop) : this.mVerticalSlop;
        mSwipeState = STATE_IDLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Computed on every down before the open-menu check below, so onTouchEvent sees
                // the same value for the rest of the gesture.
                scrollOnDown = mSwipeMenuLayout == null && getScrollState() == SCROLL_STATE_SETTLING;
                break;
        }

        final boolean touchedSwipeMenu;
        // While a menu is open, any event not on that row's menu view skips the children and goes
        // directly to onTouchEvent. A tap elsewhere therefore reaches the close logic instead of a
        // child's click handler.
        if (mSwipeMenuLayout != null && mSwipeMenuLayout.isMenuOpen()) {
            if (mSwipeMenuLayout != null && mSwipeMenuLayout.getMenuView() != null) {
                // The child index is the touched adapter position minus the first visible adapter
                // position; the row must be the open SwipeMenuLayout and the x must fall within
                // its menu view.
                touchedSwipeMenu = getChildAt(getPositionAtPoint(ev.getX(), ev.getY()) - getFirstVisiblePosition()) == mSwipeMenuLayout
                        && hitMenuLayout(ev);
            } else {
                touchedSwipeMenu = false;
            }
            if (!touchedSwipeMenu) {
                return onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks only the horizontal span. The event x is made window-relative by adding the list's
     * window x, then compared inclusively with the menu view's window left and right. Example:
     * list at window x 0, menu at 600 with width 200; x 650 hits and 550 misses.
     */
    private boolean hitMenuLayout(MotionEvent ev) {
        int[] mMenuViewLoc = new int[2];
        mSwipeMenuLayout.getMenuView().getLocationInWindow(mMenuViewLoc);
        int[] mListLoc = new int[2];
        getLocationInWindow(mListLoc);
        int x = (int) ev.getX() + mListLoc[0];
        return (mMenuViewLoc[0] <= x) && (x <= mMenuViewLoc[0] + mSwipeMenuLayout.getMenuView().getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping disabled, the list behaves as an ordinary recycler view.
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }

        // Without an engaged row, only a down can start swipe handling.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && mSwipeMenuLayout == null) {
            return super.onTouchEvent(ev);
        }

        if (scrollOnDown) {
            return super.onTouchEvent(ev);
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The previous position is kept so the down can be compared with the row whose
                // menu is already open.
                int oldPos = mTouchedPosition;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwipeState = STATE_IDLE;
                mTouchedPosition = getPositionAtPoint(ev.getX(), ev.getY());
                // touching the item whose menu is open continues the swipe
                if (mTouchedPosition == oldPos && mSwipeMenuLayout != null
                        && mSwipeMenuLayout.isMenuOpen()) {
                    mSwipeState = STATE_SWIPE;
                    mSwipeMenuLayout.handleTouch(ev);
                    return true;
                }

                // Converts the adapter position to a child index, e.g. touched 7 with first
                // visible 5 gives child 2.
                int oldPosition = mTouchedPosition - getFirstVisiblePosition();
                View view = getChildAt(oldPosition);

                // A down on a different row while a menu is open closes that menu and reports the
                // swipe end. It then enters STATE_CLICK, so the rest of this gesture goes to the
                // superclass unchanged.
                if (mSwipeMenuLayout != null && mSwipeMenuLayout.isMenuOpen()) {
                    if (mSwipeMenuLayout != null) {
                        mSwipeMenuLayout.closeMenu();
                        if (!mSwipeMenuLayout.isMenuOpen()) {
                            mTouchedPosition = -1;
                            mSwipeMenuLayout = null;
                        }
                    }

                    if (mSwipeListener != null) {
                        mSwipeListener.onSwipeEnd(mTouchedPosition);
                    }
                    mSwipeState = STATE_CLICK;
                    return super.onTouchEvent(ev);
                }

                // Only a SwipeMenuLayout row replaces the engaged row.
                if (view instanceof SwipeMenuLayout) {
                    mSwipeMenuLayout = (SwipeMenuLayout) view;
                }

                if (mSwipeMenuLayout != null) {
                    mSwipeMenuLayout.handleTouch(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are absolute and measured from the down point, so direction does
                // not matter.
                float dy = Math.abs((ev.getY() - mDownY));
                float dx = Math.abs((ev.getX() - mDownX));

                if (mSwipeState == STATE_SWIPE) {
                    if (mSwipeMenuLayout != null) {
                        mSwipeMenuLayout.handleTouch(ev);
                    }
                    // After the row gets the move, the same event object is rewritten to a cancel
                    // before the superclass sees it. This stops the list from scrolling or keeping
                    // a press while the row drags.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                if (mSwipeState == STATE_IDLE) {
                    // A move past both slops becomes a scroll; e.g. slops of 6 and 10 px with dx
                    // 20 and dy 12 give STATE_SCROLL.
                    if (Math.abs(dy) > mVerticalSlop) {
                        mSwipeState = STATE_SCROLL;
                    } else if (dx > mHorizontalSlop) {
                        mSwipeState = STATE_SWIPE;
                        if (mSwipeListener != null) {
                            mSwipeListener.onSwipeStart(mTouchedPosition);
                        }
                    }
                } else if (mSwipeState == STATE_CLICK) {
                    return super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The up is passed to the row first so it can settle open or closed. The
                // engagement is cleared only if the row ended closed, which leaves an open menu
                // tracked for the next down.
                if (mSwipeState == STATE_SWIPE) {
                    if (mSwipeMenuLayout != null) {
                        mSwipeMenuLayout.handleTouch(ev);
                        if (!mSwipeMenuLayout.isMenuOpen()) {
                            mTouchedPosition = -1;
                            mSwipeMenuLayout = null;
                        }
                    }

                    if (mSwipeListener != null) {
                        mSwipeListener.onSwipeEnd(mTouchedPosition);
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (mSwipeState == STATE_SCROLL) {
                    // A vertical scroll drops the engaged row without telling it anything.
                    mSwipeMenuLayout = null;
                } else if (mSwipeState == STATE_CLICK) {
                    return super.onTouchEvent(ev);
                } else {
                    // Reaching here at up means neither slop was passed, so the gesture is a tap
                    // on the engaged row. It is reported with a null parent, the row view, the
                    // position recomputed at the up point, and id 0.
                    if (!scrollOnDown && mSwipeMenuLayout != null && itemClickListener != null) {
                        mTouchedPosition = getPositionAtPoint(ev.getX(), ev.getY());
                        itemClickListener.onItemClick(null, mSwipeMenuLayout, mTouchedPosition, 0);
                    }
                    mSwipeMenuLayout = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Mirrors ACTION_UP, except that a cancel in the idle state reports no click.
                if (mSwipeState == STATE_SWIPE) {
                    if (mSwipeMenuLayout != null) {
                        mSwipeMenuLayout.handleTouch(ev);
                        if (!mSwipeMenuLayout.isMenuOpen()) {
                            mTouchedPosition = -1;
                            mSwipeMenuLayout = null;
                        }
                    }

                    if (mSwipeListener != null) {
                        mSwipeListener.onSwipeEnd(mTouchedPosition);
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (mSwipeState == STATE_SCROLL) {
                    mSwipeMenuLayout = null;
                } else if (mSwipeState == STATE_CLICK) {
                    return super.onTouchEvent(ev);
                } else {
                    mSwipeMenuLayout = null;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.mSwipeListener = listener;
    }

    public Interpolator getOpenInterpolator() {
        return mOpenInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    public void setOpenInterpolator(Interpolator i) {
        mOpenInterpolator = i;
    }

    public void setCloseInterpolator(Interpolator i) {
        mCloseInterpolator = i;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
