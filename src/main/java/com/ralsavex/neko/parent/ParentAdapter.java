/*
 * Joins the rows of several child adapters into one list. A position is mapped by walking
 * childAdapters in order and subtracting each non-null child's item count until the position falls
 * inside one child. getItemViewType packs that child's list index and its own view type into one
 * int. onCreateViewHolder unpacks it so that child builds a holder, wrapped in a ViewHolder
 * sharing its itemView, and onBindViewHolder hands the inner holder and local position back to the
 * child.
 */
package com.ralsavex.neko.parent;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.neko.child.ChildAdapter;

import app.text.util.StringHelper;
import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ParentAdapter extends RecyclerView.Adapter {

    /**
     * List order sets row order; null entries are skipped and count as zero items.
     */
    public List<ChildAdapter> childAdapters;

    public ParentAdapter() {
        getClass().getSimpleName();
        childAdapters = new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType's packing: the child index comes from the upper bits and the
        // child's own type from the low 16 bits.
        int index = AppUtils.getHighWord(viewType);
        int innerType = viewType & 0xFFFF;
        RecyclerView.Adapter adapter = ServiceRegistry.getCollectionHelper().getItem(childAdapters, index);
        RecyclerView.ViewHolder viewHolder;
        // When there is no child at that index, or the child builds no holder, an empty View is
        // used, so the row shows nothing and binding skips it.
        if (adapter == null) {
            AppUtils.isAvailable();
            viewHolder = new ViewHolder(new View(parent.getContext()));
        } else {
            RecyclerView.ViewHolder innerHolder = adapter.onCreateViewHolder(parent, innerType);
            if (innerHolder == null) {
                viewHolder = new ViewHolder(new View(parent.getContext()));
            } else {
                viewHolder = new ViewHolder(innerHolder);
            }
        }

        StringHelper.newBuilderStringIntStringIntString("----------1onCreateViewHolder index=", index, " innerViewType=", innerType, " viewType=")
                .append(viewType).append(" ins:").append(viewHolder).toString();
        AppUtils.isAvailable();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        ViewHolder halfHolder = (ViewHolder) holder;
        int total = 0;
        for (RecyclerView.Adapter adapter : childAdapters) {
            if (adapter == null) {
                continue;
            }
            int size = adapter.getItemCount();
            int tmpPos = position - total;
            if (tmpPos < size) {
                if (halfHolder != null && (halfHolder.innerHolder != null)) {
                    adapter.onBindViewHolder(halfHolder.innerHolder, tmpPos);
                }
                break;
            } else {
                total += size;
            }

        }
        AppUtils.isAvailable();
    }

    @Override
    public int getItemViewType(int position) {
        int total = 0;
        RecyclerView.Adapter targetAdapter = null;
        int targetPosition = 0;
        for (RecyclerView.Adapter adapter : childAdapters) {
            if (adapter == null) {
                continue;
            }
            int size = adapter.getItemCount();
            int tmpPos = position - total;
            // Example with children of 3 and 2 items: position 4 gives tmpPos 4 in the first
            // child, which is not below 3, so total becomes 3; in the second child tmpPos is 1, so
            // that child is chosen at local position 1.
            if (tmpPos < size) {
                targetAdapter = adapter;
                targetPosition = tmpPos;
                break;
            } else {
                total += size;
            }
        }

        // the child's index is kept in the high word and the child's view type in the low 16 bits
        return targetAdapter == null ? RecyclerView.INVALID_TYPE
                : (childAdapters.indexOf(targetAdapter) << 16) | (targetAdapter.getItemViewType(targetPosition) & 0xFFFF);

    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (RecyclerView.Adapter adapter : childAdapters) {
            int size = adapter == null ? 0 : adapter.getItemCount();
            total += size;
        }
        return total;
    }

    /**
     * Returns the position within its child, for example 4 becomes 1 with children of 3 and 2
     * items, or -1 when the position lies past every child.
     */
    public int getInnerPosition(int position) {
        int total = 0;
        for (RecyclerView.Adapter adapter : childAdapters) {
            int size = adapter == null ? 0 : adapter.getItemCount();
            if ((adapter != null) && position < total + size) {
                return position - total;
            }
            total += size;
        }
        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView.ViewHolder innerHolder;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shares the child's itemView, so RecyclerView shows the child's view directly, while
         * innerHolder keeps the holder the child expects when binding.
         */
        public ViewHolder(RecyclerView.ViewHolder innerHolder) {
            super(innerHolder.itemView);
            this.innerHolder = innerHolder;
        }
    }


}
