/*
 * Tracks the last visible adapter position while a RecyclerView scrolls and reports reaching the
 * bottom to an OnScrollBottomListener. onScrolled first forwards each scroll to the listener. It
 * then reads the last visible position from the layout manager, whose kind is detected once and
 * cached. onScrollStateChanged uses that stored position when scrolling settles to idle, so the
 * two callbacks share lastVisiblePosition.
 */
package com.ralsavex.uilib.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util3.AppUtils;

/**
 * 用于rcv滑动监听，封装滑动动能，目前支持触底回调
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    public static enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    //最后一个可见item的位置
    public int lastVisiblePosition;
    /**
     * One slot per span, allocated on the first staggered scroll and reused until the span count changes.
     */
    public int[] lastVisiblePositions;

    public LAYOUT_MANAGER_TYPE layoutManagerType;

    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public OnScrollBottomListener scrollBottomListener;

    public OnRcvScrollListener() {
        getClass().getSimpleName();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Fires only when idle, with children laid out and the last visible position within the
        // final two items. Example: with 20 items, a last visible position of 18 gives 18 >= 18
        // and fires. Before any onScrolled the position is 0, so a list of 2 or fewer items fires
        // on its first idle.
        if (visibleItemCount > 0
                && scrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisiblePosition >= totalItemCount - 2) {
            // 判定是否到底
            AppUtils.isAvailable();
            if (scrollBottomListener != null) {
                scrollBottomListener.onScrollBottom();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (scrollBottomListener != null) {
            scrollBottomListener.onScrolled(recyclerView, dx, dy);
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManagerType == null) {
            // Grid is tested before linear because GridLayoutManager extends LinearLayoutManager.
            // The type is resolved on the first scroll only; a layout manager swapped in later is
            // still cast as that type.
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Reallocated only when the span count differs from the array length, since
                // findLastVisibleItemPositions fills one slot per span.
                if (lastVisiblePositions == null
                        || lastVisiblePositions.length != staggeredGridLayoutManager.getSpanCount()) {
                    lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                // The list's last visible position is the largest over all spans. Example: spans
                // reporting 14 and 17 give 17.
                int lastPosition = lastVisiblePositions[0];
                for (int tmpPosition : lastVisiblePositions) {
                    if (tmpPosition > lastPosition) {
                        lastPosition = tmpPosition;
                    }
                }
                lastVisiblePosition = lastPosition;
                break;
        }
    }

    public void setOnScrollBottomListener(OnScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public static interface OnScrollBottomListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollBottom();
    }

}
