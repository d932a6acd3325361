/*
 * Forwards a long click on a row to the adapter's long-click listener, with the item view's id,
 * the item and its position.
 */
package app.ui.listener;

import android.view.View;

import com.welbelix.architecture.ui.adapter.BaseDataBindingAdapter;

// Forwards a long click on an item view to the adapter's long-click listener.
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseDataBindingAdapter adapter;
    public final BaseDataBindingAdapter.BaseBindingViewHolder holder;

    public ItemLongClickListener(BaseDataBindingAdapter adapter, BaseDataBindingAdapter.BaseBindingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        BaseDataBindingAdapter.BaseBindingViewHolder holder = this.holder;
        boolean longConsumed = false;
        BaseDataBindingAdapter adapter = this.adapter;
        // Returns true whenever a listener is set, even when the position is -1 and nothing is
        // forwarded; it returns false only when no listener exists, leaving the long click
        // unhandled.
        if (adapter.onItemLongClickListener != null) {
            int position = holder.getBindingAdapterPosition();
            if (position != -1) {
                BaseDataBindingAdapter adapter1 = this.adapter;
                // The id is that of the holder's item view, not of the view passed to onLongClick.
                int id = holder.itemView.getId();
                Object item = adapter1.getItem(position);
                adapter1.onItemLongClickListener.onItemLongClick(id, item, position);
            }
            longConsumed = true;
        }
        return longConsumed;
    }
}
