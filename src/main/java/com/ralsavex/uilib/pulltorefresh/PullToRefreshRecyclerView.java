/*
 * Wraps a SwipeMenuRecyclerView in vertical pull-to-refresh, creating the list with a fixed id.
 * Pulling can start only from the top, never the end, and whether the top is reached is decided
 * from the type of layout manager the list holds.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.swipemenu.SwipeMenuRecyclerView;

/**
 * Pull down to refresh recyclerview view
 */
public class PullToRefreshRecyclerView extends PullToRefreshBaseFix<SwipeMenuRecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public SwipeMenuRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuRecyclerView recyclerView = new SwipeMenuRecyclerView(context, attrs);
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    @Override
    public boolean isReadyForPullEnd() {
        // Always false, so the footer branch in onInterceptTouchEvent is never taken for this
        // view.
        return false;
    }

    @Override
    public boolean isReadyForPullStart() {
        // Flag 1 covers grid and any other non-null manager, 2 plain linear, 0 none; grid is
        // tested first because GridLayoutManager extends LinearLayoutManager.
        int scrollToYFlag = 0;
        SwipeMenuRecyclerView recyclerView = getRefreshableView();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            scrollToYFlag = 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            scrollToYFlag = 2;
        } else if (null == layoutManager) {
            scrollToYFlag = 0;
        } else {
            scrollToYFlag = 1;
        }
        switch (scrollToYFlag) {
            case 1:
                // At the top when the first laid-out child is adapter position 0, this container
                // is not scrolled, and that child's top is not above the list's padded top.
                View firstVisibleChild = layoutManager.getChildAt(0);
                return recyclerView.getChildAdapterPosition(firstVisibleChild) == 0 && getScrollY() == 0
                        && firstVisibleChild.getTop() >= recyclerView.getTop() + recyclerView.getPaddingTop();

            case 2:
                // A linear list is at the top when it cannot scroll further up.
                return !recyclerView.canScrollVertically(-1);
            case 0:
            default:
                // With no layout manager a pull never starts.
                return false;
        }
    }
}
