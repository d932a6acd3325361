/*
 * Wraps a HomeRecyclerView for pull-to-refresh and decides when a pull from the top may begin. The
 * decision depends on the layout manager type: grid and unknown managers check that the first
 * child sits at adapter position 0 and is not cut by the top padding, linear managers check that
 * the list cannot scroll up, and with no manager a pull never starts. Pulling from the end is
 * never allowed.
 */
package com.ralsavex.uilib.homescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.pulltorefresh.PullToRefreshBase;
import com.ralsavex.uilib.pulltorefresh.PullToRefreshBaseFix;

public class PullToRefreshHomeRecyclerView extends PullToRefreshBaseFix<HomeRecyclerView> {

    public PullToRefreshHomeRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshHomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public HomeRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        HomeRecyclerView recyclerView = new HomeRecyclerView(context, attrs);
        // Gives the created list a fixed id from the library resources.
        recyclerView.setId(R.id.ui_lib_home_recycler);
        return recyclerView;
    }

    @Override
    public boolean isReadyForPullStart() {
        HomeRecyclerView recyclerView = getRefreshableView();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it.
        // Type 0 means no manager, and the result stays false.
        int type = 0;
        if (layoutManager instanceof GridLayoutManager) {
            type = 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            type = 2;
        } else if (layoutManager != null) {
            type = 1;
        }
        boolean readyForStart = false;
        switch (type) {
            case 0:
                break;
            case 1:
                // Example: recycler top 0 and padding 10. A first child at position 0 with top 10
                // makes it ready, while top 8 does not. Any first child that is not at position 0,
                // or a wrapper with scrollY not 0, is never ready.
                View firstChildView = layoutManager.getChildAt(0);
                int firstChildPosition = recyclerView.getChildAdapterPosition(firstChildView);
                if (firstChildPosition == 0 && getScrollY() == 0) {
                    int childTop = firstChildView.getTop();
                    int topPadding = recyclerView.getTop() + recyclerView.getPaddingTop();
                    readyForStart = childTop >= topPadding;
                }
                break;
            case 2:
                // Ready exactly when the list cannot scroll further toward its top.
                readyForStart = !recyclerView.canScrollVertically(-1);
                break;
        }
        return readyForStart;
    }

    @Override
    public boolean isReadyForPullEnd() {
        // Pulling from the end is never allowed, so only the start can refresh.
        return false;
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }
}
