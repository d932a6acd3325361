/*
 * An abstract fragment base whose scroll-listener setter accepts a RecyclerView listener and
 * ignores it.
 */
package com.ralsavex.uilib.homescroll;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.base.page.BaseFragment;

public abstract class ScrollableChild extends BaseFragment {

    public void setScrollableChildListener(RecyclerView.OnScrollListener onTouchListener) {

    }
}
