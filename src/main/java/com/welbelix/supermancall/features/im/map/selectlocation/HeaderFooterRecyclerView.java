/*
 * Shows fixed header and footer views around the rows of another adapter. A WrapAdapter holds the
 * wrapped adapter and two view lists. It maps each list position to a header, wrapped or footer
 * slot, and gives header and footer slots view types near -1000 and -2000, so onCreateViewHolder
 * can find the view from the type alone. Change notices from the wrapped adapter reach the
 * RecyclerView's observers with their positions moved past the headers. The wrapAdapter field is
 * the shared state: the footer, count and visibility methods of the outer view work on the lists
 * of the adapter it holds.
 */
package com.welbelix.supermancall.features.im.map.selectlocation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import ui.host.ViewHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Wraps any non-null adapter passed to setAdapter in a WrapAdapter that puts header views before
 * its items and footer views after them; setAdapter(null) clears the list. Every header or footer
 * method needs an adapter set through setAdapter or setWrapAdapter first, or it throws
 * NullPointerException.
 */
public class HeaderFooterRecyclerView extends RecyclerView implements ViewHost {

    /**
     * Set by setAdapter and setWrapAdapter; it is null before either is called and after
     * setAdapter(null).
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

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public void addFooterView(View view) {
        // Unlike removeFooterView, this sends no change notice, so the new footer appears once the
        // list next rebinds.
        WrapAdapter adapter = Objects.requireNonNull(wrapAdapter, "please set adapter before addFooter!");
        if (view == null) {
            throw new IllegalArgumentException("You can't add a null footer!");
        }
        adapter.footerViews.add(view);
    }

    @Override
    public boolean removeFooterView(View view) {
        WrapAdapter adapter = Objects.requireNonNull(wrapAdapter, "please set adapter before addFooter!");
        if (view == null) {
            throw new IllegalArgumentException("You can't add a null footer!");
        }
        // The return is true whether or not the view was in the list, and notifyDataSetChanged
        // rebinds every row.
        adapter.footerViews.remove(view);
        adapter.notifyDataSetChanged();
        return true;
    }

    public int getFooterCount() {
        return Objects.requireNonNull(wrapAdapter, "please set adapter before getFooterCount!").
                footerViews.size();
    }

    public int getHeaderCount() {
        return Objects.requireNonNull(wrapAdapter, "please set adapter before getHeaderCount!").
                headerViews.size();
    }

    /**
     * Returns the wrapper, not the adapter given to setAdapter; getWrappedAdapter returns that
     * one.
     */
    @Override
    public WrapAdapter getAdapter() {
        return Objects.requireNonNull(wrapAdapter, "please set adapter before getAdapter!");
    }

    public @Nullable
    Adapter getWrappedAdapter() {
        return Objects.requireNonNull(wrapAdapter, "please set adapter before getWrappedAdapter!")
                .wrappedAdapter;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Each call builds a fresh WrapAdapter, so headers and footers added to the previous
        // wrapper are dropped.
        super.setAdapter(this.wrapAdapter = adapter == null ? null : new WrapAdapter(adapter));
    }

    /**
     * Only visibility changes: GONE footers take no space but keep their positions and stay in
     * getItemCount.
     */
    public void setFooterVisibility(boolean visible) {
        WrapAdapter adapter = Objects.requireNonNull(wrapAdapter, "please set adapter before setFooterVisibility!");
        for (View footerView : adapter.footerViews) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderVisibility(boolean visible) {
        WrapAdapter adapter = Objects.requireNonNull(wrapAdapter, "please set adapter before setHeaderVisibility!");
        for (View headerView : adapter.headerViews) {
            headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Installs a ready-made wrapper as it is, keeping its header and footer lists; null clears the
     * list, and the footer and count methods then throw.
     */
    public void setWrapAdapter(WrapAdapter wrapAdapter) {
        this.wrapAdapter = wrapAdapter;
        super.setAdapter(this.wrapAdapter);
    }

    @NBSInstrumented
    public static class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final RecyclerView.Adapter wrappedAdapter;
        /**
         * Header views in display order: the header at index i sits at position i and has view
         * type i - 1000.
         */
        public final List<View> headerViews;
        public final List<View> footerViews;
        /** Each observer registered here, with the one that hands it the wrapped adapter's notices. */
        private final Map<AdapterDataObserver, AdapterDataObserver> shiftedObservers = new HashMap<>();

        public WrapAdapter(@NonNull RecyclerView.Adapter adapter) {
            headerViews = new ArrayList<>();
            footerViews = new ArrayList<>();
            wrappedAdapter = adapter;
        }

        /**
         * Gives a header or footer view its own holder. A view that is still attached elsewhere is
         * first removed from its parent, since a view can have only one parent. A null view gets
         * an empty placeholder View.
         */
        @NonNull
        public final RecyclerView.ViewHolder createHolderForView(@NonNull Context c, @Nullable View v) {
            if (v == null) {
                return new RecyclerView.ViewHolder(new View(c)) {
                };
            }
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public int getItemCount() {
            // With 2 headers, 5 items and 1 footer the count is 8: positions 0–1 are headers, 2–6
            // are items and 7 is the footer.
            return headerViews.size() + wrappedAdapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Header p gets type p - 1000 and footer k gets type k - 2000. With 2 headers and 5
            // items, position 7 is footer 0, with type 7 - 2000 - 2 - 5 = -2000. Wrapped item
            // types pass through unchanged, so any that fall in either range would be treated as a
            // header or footer.
            int itemCount = headerViews.size();
            if (position < itemCount) {
                return position - 1000;
            } else if (position < itemCount + wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemViewType(position - headerViews.size());
            } else {
                return position - 2000 - headerViews.size() - wrappedAdapter.getItemCount();
            }
        }

        /**
         * The argument is a view type from getItemViewType: true from -1000 up to -1000 plus the
         * header count.
         */
        public boolean isHeaderPosition(int position) {
            return position >= -1000 && position < headerViews.size() - 1000;
        }

        public boolean isFooterPosition(int position) {
            return position >= -2000 && position < footerViews.size() - 2000;
        }

        @CallSuper
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Forwarded so the wrapped adapter gets the same lifecycle calls it would get if it
            // were set directly.
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            int itemCount = headerViews.size();
            // Header and footer holders need no binding because they show their views as given.
            // Wrapped positions are shifted back by the header count: with 2 headers, position 3
            // binds item 1.
            if (position < itemCount) {
                return;
            }
            if (position < itemCount + wrappedAdapter.getItemCount()) {
                wrappedAdapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (isHeaderPosition(viewType)) {
                // Math.abs(viewType + 1000) turns type -999 back into header index 1; the footer
                // branch does the same with 2000.
                return createHolderForView(parent.getContext(), headerViews.get(Math.abs(viewType + 1000)));
            } else if (isFooterPosition(viewType)) {
                return createHolderForView(parent.getContext(), footerViews.get(Math.abs(viewType + 2000)));
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @CallSuper
        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @CallSuper
        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            final int viewType = holder.getItemViewType();
            // Header and footer holders were not made by the wrapped adapter, so it is told only
            // about its own holders.
            if (!isHeaderPosition(viewType) && !isFooterPosition(viewType)) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @CallSuper
        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            final int viewType = holder.getItemViewType();
            if (!isHeaderPosition(viewType) && !isFooterPosition(viewType)) {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
            // The observer also hears the wrapped adapter, through one that shifts its positions
            // past the headers, so changes it notifies reach the RecyclerView at the right rows.
            if (wrappedAdapter != null) {
                AdapterDataObserver shifted =
                        new com.ralsavex.uilib.recyclerview.HeaderFooterRecyclerView.HeaderOffsetObserver(observer, headerViews);
                // Kept so that unregistering this observer can find the relay made for it.
                shiftedObservers.put(observer, shifted);
                wrappedAdapter.registerAdapterDataObserver(shifted);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            if (wrappedAdapter != null) {
                // Removes the relay made in registerAdapterDataObserver, so the wrapped adapter
                // stops feeding it.
                wrappedAdapter.unregisterAdapterDataObserver(shiftedObservers.remove(observer));
            }
        }
    }

}
