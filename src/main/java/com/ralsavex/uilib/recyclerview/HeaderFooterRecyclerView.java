/*
 * Wraps the adapter given to setAdapter so the list shows the header views, then the inner
 * adapter's items, then the footer views, as one run of positions. WrapAdapter maps each position
 * to a header, to an inner item shifted by the header count, or to a footer. It gives headers and
 * footers negative view types that carry their list index. Inner-adapter change notices pass
 * through HeaderOffsetObserver, which moves their positions past the headers. Nothing here adds
 * header or footer views; callers fill the public lists, and the accessors need setAdapter to have
 * been called with a non-null adapter.
 */
package com.ralsavex.uilib.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * RecyclerView with header and footer
 * 使用说明:
 * 1.本类支持header,footer，notifyXXXChanged()
 * 2.本类不支持Header，Footer的具体设置，需要外部自行实现，才能具备Header，Footer的功能
 */
public class HeaderFooterRecyclerView extends RecyclerView {
    /**
     * Stays null until setAdapter is given an adapter, and setAdapter(null) clears it again. Every
     * accessor below throws NullPointerException with its own message while it is null.
     */
    public WrapAdapter wrapAdapter;

    public HeaderFooterRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return 获取footer数量
     */
    public int getFooterCount() {
        // The count includes footers hidden with setFooterVisibility, since visibility does not
        // change the list.
        Objects.requireNonNull(wrapAdapter, "please set adapter before getFooterCount!");
        return wrapAdapter.footerViews.size();
    }

    /**
     * @return 获取header数量
     */
    public int getHeaderCount() {
        Objects.requireNonNull(wrapAdapter, "please set adapter before getHeaderCount!");
        return wrapAdapter.headerViews.size();
    }

    /**
     * 获取外部设置的Adapter
     */
    public Adapter getWrappedAdapter() {
        Objects.requireNonNull(wrapAdapter, "please set adapter before getWrappedAdapter!");
        return wrapAdapter.adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call with an adapter builds a new wrapper with empty header and footer lists, so
        // views added to the previous wrapper are dropped.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        // The RecyclerView only ever sees the wrapper, which is why getAdapter returns it rather
        // than the inner adapter.
        super.setAdapter(wrapAdapter);
    }

    /**
     * 设置footer可见性
     */
    public void setFooterVisibility(boolean show) {
        Objects.requireNonNull(wrapAdapter, "please set adapter before setFooterVisibility!");
        for (View footerView : wrapAdapter.footerViews) {
            // GONE hides the view, but its row still counts in getItemCount.
            footerView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 设置header可见性
     */
    public void setHeaderVisibility(boolean show) {
        Objects.requireNonNull(wrapAdapter, "please set adapter before setHeaderVisibility!");
        for (View headerView : wrapAdapter.headerViews) {
            headerView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public WrapAdapter getAdapter() {
        Objects.requireNonNull(wrapAdapter, "please set adapter before getAdapter!");
        return wrapAdapter;
    }

    @NBSInstrumented
    public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Adapter adapter;
        public final List<View> headerViews = new ArrayList<>();
        public final List<View> footerViews = new ArrayList<>();
        /** Each observer registered here, with the one that hands it the inner adapter's notices. */
        private final Map<AdapterDataObserver, AdapterDataObserver> shiftedObservers = new HashMap<>();

        public WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header types run from -1000 to headers-1001 and footer types start at -2000, so the
            // index is viewType + 1000 or viewType + 2000. Example: with two headers, position 1
            // gives type -999 and header index 1. An inner adapter view type that falls in either
            // range would be taken for a header or footer.
            if (viewType >= -1000 && viewType < headerViews.size() - 1000) {
                int headerIndex = Math.abs(viewType - -1000);
                View headerView = headerViews.get(headerIndex);
                // The holder wraps the stored view itself; nothing is inflated.
                return new RecyclerView.ViewHolder(headerView) {
                };
            } else if (viewType >= -2000 && viewType < footerViews.size() - 2000) {
                int footerIndex = Math.abs(viewType - -2000);
                View footerView = footerViews.get(footerIndex);
                return new RecyclerView.ViewHolder(footerView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Tags the holder with its position for the instrumentation agent before binding.
            NBSActionInstrumentation.setRowTagForList(holder, position);
            // Header and footer rows are not bound; their content is whatever is already on the
            // stored views. Inner items are bound at their position minus the header count.
            if (position < headerViews.size()) {
                // header
            } else if (position >= headerViews.size() + adapter.getItemCount()) {
                // footer
            } else {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public int getItemCount() {
            // Example: 1 header, 5 items and 2 footers give 8 rows: the header at 0, the items at
            // 1 to 5, and the footers at 6 and 7.
            return headerViews.size() + adapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 1 header and 5 items: position 0 gives -1000, position 6 gives 6 - 2000
            // - 1 - 5 = -2000, and position 7 gives -1999.
            if (position < headerViews.size()) {
                // header
                return position - 1000;
            } else if (position >= headerViews.size() + adapter.getItemCount()) {
                // footer
                return position - 2000 - headerViews.size() - adapter.getItemCount();
            } else {
                return adapter.getItemViewType(position - headerViews.size());
            }
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
            // The observer also hears the inner adapter, through one that shifts its positions
            // past the headers, so its notify calls reach the RecyclerView at the right rows.
            if (adapter != null) {
                AdapterDataObserver shifted = new HeaderOffsetObserver(observer, headerViews);
                shiftedObservers.put(observer, shifted);
                adapter.registerAdapterDataObserver(shifted);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            if (adapter != null) {
                // Removing the map entry releases the shifted observer; an observer not registered
                // through this wrapper yields null from the map.
                adapter.unregisterAdapterDataObserver(shiftedObservers.remove(observer));
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Attach and detach are forwarded so the inner adapter sees the same RecyclerView
            // lifecycle as if it had been set directly.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Hands an inner adapter's notices on to observer with positions moved past the headers. */
    public static class HeaderOffsetObserver extends AdapterDataObserver {
        private final AdapterDataObserver observer;
        private final List<View> headerViews;

        public HeaderOffsetObserver(AdapterDataObserver observer, List<View> headerViews) {
            this.observer = observer;
            // The list itself is kept, not its size, so each notice uses the header count current
            // when the notice arrives.
            this.headerViews = headerViews;
        }

        @Override
        public void onChanged() {
            // A full change has no positions to shift.
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            observer.onItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends move by the same header count. Example: with 2 headers, an inner move from
            // 0 to 3 reaches the RecyclerView as 2 to 5.
            observer.onItemRangeMoved(fromPosition + headerViews.size(), toPosition + headerViews.size(), itemCount);
        }

        @Override
        public void onStateRestorationPolicyChanged() {
            observer.onStateRestorationPolicyChanged();
        }
    }
}
