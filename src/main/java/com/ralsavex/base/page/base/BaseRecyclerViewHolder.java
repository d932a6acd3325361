/*
 * Base view holder that only passes the item view to RecyclerView and nests two empty generic
 * interfaces.
 */
package com.ralsavex.base.page.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

	public interface ItemCreator<T> {
	}

	public interface ItemBinder<T> {
	}

	protected BaseRecyclerViewHolder(View itemView) {
		super(itemView);
	}
}
