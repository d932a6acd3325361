/*
 * Swipe-menu adapter whose menuItemListener SwipeMenuLayout reaches by casting the menu's click
 * listener, and whose ViewHolder carries the holder of the wrapped item's content.
 */
package com.ralsavex.uilib.swipemenu;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.tabs.events.TabEventListener;

/**
 * A wrapper to support swipe menu feature.
 */
@NBSInstrumented
public class RecyclerViewSwipeAdapterWrapper extends RecyclerView.Adapter implements SwipeMenuView.SwipeItemClickListener {
    /**
     * SwipeMenuLayout calls onTabSelected with the row position when a menu opens and
     * onTabUnselected when it closes; null means no callbacks.
     */
    public TabEventListener menuItemListener;

    public void setMenuItemListener(TabEventListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tags the holder with its position for the instrumentation agent; the cast below requires
        // every bound holder to be this class's ViewHolder.
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // Item content of this position
        RecyclerView.ViewHolder itemHolder = ((ViewHolder) holder).itemHolder;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @Override
    public long getItemId(int position) {
        throw null;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        throw null;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Item content
        public RecyclerView.ViewHolder itemHolder;

        /**
         * Protected, so only code in this package or a subclass can create one.
         */
        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
