package com.welbelix.architecture.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

/** A data-binding list adapter whose rows all use one layout. */
public abstract class SimpleDataBindingAdapter extends BaseDataBindingAdapter {
    private final int layout;

    public SimpleDataBindingAdapter(Context context, int layout, DiffUtil.ItemCallback diffCallback) {
        super(context, diffCallback);
        this.layout = layout;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return layout;
    }
}
