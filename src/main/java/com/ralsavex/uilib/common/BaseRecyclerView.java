/*
 * Wraps a caller's RecyclerView adapter in an inner adapter that puts header views before its
 * items and footer views after them, hosted by this recycler view. setAdapter installs the
 * wrapper, and addFooterView and removeFooterView edit its footer list and then refresh it fully.
 * The wrapper maps each overall position to a header, a wrapped item or a footer by subtracting
 * the visible header count and then the wrapped item count. It takes header and footer view types
 * from a tag stored on each view. It forwards observer registration to the wrapped adapter, so
 * that adapter's change notifications reach this view.
 */
package com.ralsavex.uilib.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import ui.host.ViewHost;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerView extends ZZRecyclerView implements ViewHost {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Created on first use by addFooterView, removeFooterView or setAdapter; until then the count
     * getters return 0, getWrappedAdapter returns null and the visibility setters do nothing.
     */
    public WrapAdapter wrapAdapter;

    @Override
    public void addFooterView(@NonNull View child) {
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter();
        }
        if (child == null) {
            throw new IllegalArgumentException("You can't add a null footer!");
        }
        if (wrapAdapter.footerViews.contains(child)) {
            // The same view is not added twice; the message is built but not used.
            String name = "addFooterView " + child + " 已经存在,需添加多个footer时，必须添加新的view。";
        } else {
            // Footer view types are numbered upwards from -2000.
            if (child.getTag(R.id.header_footer_view_type) == null) {
                // Post-increment hands out the old counter value, so the first untagged footer
                // gets -2000 and the next gets -1999; a view that already carries a tag keeps it,
                // and that tag must be an Integer because the wrapper unboxes it.
                child.setTag(R.id.header_footer_view_type, wrapAdapter.viewTypeCounter++ - 2000);
            }
            wrapAdapter.footerViews.add(child);
            // A full refresh is used because a footer's position depends on the current wrapped
            // item count.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean removeFooterView(@NonNull View child) {
        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter();
        }
        // The removed view keeps its type tag, so adding it again reuses the same view type rather
        // than taking a new number.
        boolean result = wrapAdapter.footerViews.remove(child);
        if (result) {
            wrapAdapter.notifyDataSetChanged();
        }
        return result;
    }

    /**
     * 获得footer的数量
     */
    public int getFooterCount() {
        if (wrapAdapter == null) {
            return 0;
        }
        // Counts every footer in the list even while footerVisible is false, unlike the wrapper's
        // getItemCount.
        return wrapAdapter.footerViews.size();
    }

    /**
     * 获取头部数量
     */
    public int getHeaderCount() {
        if (wrapAdapter == null) {
            return 0;
        }
        // Counts every header in the list, even while headerVisible is false and
        // getHeaderViewCount returns 0.
        return wrapAdapter.headerViews.size();
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        if (wrapAdapter == null) {
            return null;
        }
        // Returns the caller's adapter, whereas getAdapter returns the wrapper itself.
        return wrapAdapter.wrappedAdapter;
    }

    /**
     * 设置 adapter
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (wrapAdapter == null) {
            // On a first call with no footer added yet, the wrapper is built around the given
            // adapter.
            wrapAdapter = new WrapAdapter(adapter);
        } else {
            // Detach the wrapper first so the observer leaves the adapter it was registered on.
            super.setAdapter(null);
            // Headers, footers and their type counter stay on the same wrapper; only the inner
            // adapter is swapped.
            wrapAdapter.wrappedAdapter = adapter;
        }
        // Reattaching makes RecyclerView register its observer again, and the wrapper forwards
        // that registration to the newly set inner adapter.
        super.setAdapter(wrapAdapter);
    }

    /**
     * 设置底部是否可见
     */
    public void setFooterVisibility(boolean visibility) {
        if (wrapAdapter != null) {
            // Hidden footers stay in the list and only stop being counted; a wrapper created after
            // this call starts with footers visible again.
            wrapAdapter.footerVisible = visibility;
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置头部是否可见
     */
    public void setHeaderVisibility(boolean visibility) {
        if (wrapAdapter != null) {
            // With headers hidden, every wrapped and footer position moves down by the header
            // count.
            wrapAdapter.headerVisible = visibility;
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public WrapAdapter getAdapter() {
        // Returns the wrapper, so positions seen through it include headers and footers.
        return wrapAdapter;
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    /**
     * The adapter RecyclerView actually sees: it answers for headers and footers itself and
     * delegates the middle range to wrappedAdapter, shifted by the visible header count.
     */
    @NBSInstrumented
    @SuppressLint("NotifyDataSetChanged")
    public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Offset for the next footer type; it only grows, so numbers used by removed footers are
         * not handed out again.
         */
        public int viewTypeCounter = 0;
        public RecyclerView.Adapter wrappedAdapter;
        public final List<View> headerViews = new ArrayList<>();
        public final List<View> footerViews = new ArrayList<>();

        public boolean headerVisible = true;
        public boolean footerVisible = true;

        public WrapAdapter(RecyclerView.Adapter adapter) {
            this.wrappedAdapter = adapter;
        }

        public WrapAdapter() {
        }

        /**
         * Returning 0 for hidden headers both hides them and shifts every later position down.
         */
        public final int getHeaderViewCount() {
            return headerVisible ? headerViews.size() : 0;
        }

        @Override
        public int getItemCount() {
            // Example: 2 visible headers, 5 wrapped items and 1 visible footer give 8 positions,
            // with headers at 0–1, items at 2–6 and the footer at 7.
            return getHeaderViewCount() + wrappedAdapter.getItemCount() + (footerVisible ? footerViews.size() : 0);
        }

        @Override
        public long getItemId(final int position) {
            // A negative position yields id 0 instead of indexing the lists.
            if (position < 0) return 0;
            // Header and footer ids are their view's hashCode, so an id stays the same for as long
            // as the same view object is shown.
            if (position < getHeaderViewCount()) {
                //noinspection ConstantConditions
                return headerViews.get(position).hashCode();
            } else if (position < getHeaderViewCount() + wrappedAdapter.getItemCount()) {
                int adjPosition = position - getHeaderViewCount();
                return wrappedAdapter.getItemId(adjPosition);
            } else {
                // Footer index example: with 2 headers and 5 items, position 7 gives 7 - 5 - 2 =
                // 0.
                int adjPosition = position - wrappedAdapter.getItemCount() - getHeaderViewCount();
                //noinspection ConstantConditions
                return footerViews.get(adjPosition).hashCode();
            }
        }

        @Override
        public int getItemViewType(final int position) {
            if (position < 0) return 0;
            if (position < getHeaderViewCount()) {
                // Only footers are tagged in this class, so a header view must already carry an
                // Integer tag under this key.
                return (Integer) headerViews.get(position).getTag(R.id.header_footer_view_type);
            } else if (position < getHeaderViewCount() + wrappedAdapter.getItemCount()) {
                // Wrapped types pass through unchanged, so they must not equal any header or
                // footer tag, or onCreateViewHolder would return that header or footer view
                // instead.
                return wrappedAdapter.getItemViewType(position - getHeaderViewCount());
            } else {
                return (Integer) footerViews.get(position - getHeaderViewCount() - wrappedAdapter.getItemCount()).getTag(R.id.header_footer_view_type);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // This runs for every position before the header check, so header and footer rows also
            // reach the instrumentation helper.
            NBSActionInstrumentation.setRowTagForList(holder, position);

            // Header and footer holders need no binding because they hold the stored views; footer
            // positions fall through both checks. Example: with 1 header, position 3 binds wrapped
            // item 2.
            if (position < getHeaderViewCount()) return;
            if (position >= getHeaderViewCount() && position < getHeaderViewCount() + wrappedAdapter.getItemCount()) {
                wrappedAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View viewHolderView = null;
            // Headers are searched before footers, so if a header and a footer share a tag, the
            // header's view is used.
            for (View headerView : headerViews) {
                Object tag = headerView.getTag(R.id.header_footer_view_type);
                //noinspection ConstantConditions
                if ((int) tag == viewType) {
                    viewHolderView = headerView;
                    break;
                }
            }
            if (viewHolderView == null) {
                for (View footerView : footerViews) {
                    Object tag = footerView.getTag(R.id.header_footer_view_type);
                    //noinspection ConstantConditions
                    if ((int) tag == viewType) {
                        viewHolderView = footerView;
                        break;
                    }
                }
            }
            if (null != viewHolderView) {
                // A view that already backs a holder gets an empty placeholder instead.
                if (viewHolderView.getTag(R.id.hong_meng_test) != null) {
                    viewHolderView = new View(parent.getContext());
                } else {
                    // The marker is not cleared in this class, so after a view type's first
                    // holder, every later holder of that type gets an empty placeholder.
                    viewHolderView.setTag(R.id.hong_meng_test, true);
                }
                return new RecyclerView.ViewHolder(viewHolderView) {
                };
            }
            // Types that match no header or footer tag are created by the wrapped adapter.
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // The null check covers a wrapper created by addFooterView alone, which has no inner
            // adapter.
            if (wrappedAdapter != null) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            if (wrappedAdapter != null) {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
            // Forwarding the same observer lets the wrapped adapter's own notify calls reach
            // RecyclerView directly.
            if (wrappedAdapter != null) {
                wrappedAdapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            // Mirrors registration so a detached RecyclerView stops hearing from the old inner
            // adapter; setAdapter relies on this when it swaps adapters.
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(observer);
            }
        }
    }
}
