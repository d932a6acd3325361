/*
 * Supplies exactly one loading row, inflated from a layout and forced to a height of 80 dp,
 * converted to pixels at construction. Every row reports view type 0xFFFF, and binding only calls
 * onLoadingBound, an empty hook for subclasses.
 */
package com.ralsavex.neko.child;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.module.neko.R;

import app.core.impl.ServiceRegistry;

@NBSInstrumented
public class ChildLoadingAdapter extends ChildAdapter {

    public ChildLoadingAdapter() {
        height = ServiceRegistry.getNumberConverter().dpToPx(80.0F);
    }


    public int height;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLoadingViewHolder(parent);
    }

    public ViewHolder createLoadingViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_loading, parent, false);
        // Inflating with a parent but without attaching gives the view layout params from that
        // parent; if none exist, the layout's own height stays.
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        onLoadingBound();
    }

    public void onLoadingBound() {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0xFFFF fits the low 16 bits that ParentAdapter keeps, so it survives packing; as child 2
        // it becomes (2 << 16) | 0xFFFF = 196607.
        return 0xFFFF;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
