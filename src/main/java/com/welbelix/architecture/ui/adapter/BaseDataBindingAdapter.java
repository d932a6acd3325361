package com.welbelix.architecture.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ItemClickListener;
import app.ui.listener.ItemLongClickListener;

/** A list adapter whose rows are data-binding layouts. */
public abstract class BaseDataBindingAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    protected final Context context;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public BaseDataBindingAdapter(Context context, DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected abstract int getLayoutResId(int viewType);

    protected abstract void bindItem(ViewDataBinding binding, Object item, RecyclerView.ViewHolder holder);

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(viewType), parent, false);
        BaseBindingViewHolder holder = new BaseBindingViewHolder(binding.getRoot());
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        bindItem(binding, getItem(position), holder);
        if (binding != null) {
            binding.executePendingBindings();
        }
    }

    /** What a click on a row is handed to. */
    public interface OnItemClickListener {
    }

    /** A click listener that the list hands its rows' clicks to (see ItemClickListener). */
    public interface Callback extends OnItemClickListener {
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int viewId, Object item, int position);
    }

    public static class BaseBindingViewHolder extends RecyclerView.ViewHolder {
        public BaseBindingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
