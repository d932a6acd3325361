/*
 * A base RecyclerView adapter that reads its rows from items and can follow an ObservableArrayList
 * through listChangedCallback. Once the callback is registered on a list, each change stores that
 * list as items and then sends the matching notify call. This way the counts and positions the
 * adapter reports come from the list it shows. Subclasses provide the creation and binding of view
 * holders.
 */
package com.ralsavex.module.media.store.base.widget.recyclerview

import androidx.annotation.RestrictTo
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class ObservableListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var items: List<T>? = null

    override fun getItemCount(): Int {
        // A null items value gives zero rows.
        return items?.size ?: 0
    }

    fun getItem(position: Int): T? {
        // getOrNull returns null for any position outside 0 until size, and also when items is
        // null.
        return items?.getOrNull(position)
    }

    val listChangedCallback = object : ObservableList.OnListChangedCallback<ObservableArrayList<T>>() {
        override fun onChanged(list: ObservableArrayList<T>) {
            // onChanged signals a change that cannot be described as ranges, so the adapter
            // redraws everything.
            items = list
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(list: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
            items = list
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(list: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
            items = list
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeMoved(
            list: ObservableArrayList<T>,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int
        ) {
            items = list
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeRemoved(list: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
            items = list
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }
}
