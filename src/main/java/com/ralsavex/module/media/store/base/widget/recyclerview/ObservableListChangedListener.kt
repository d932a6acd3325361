/*
 * A base list callback whose subclasses only need to implement onChanged and react to the list as
 * a whole. Inserts, removals, moves and in-place changes are all handled the same way. Only the
 * sender is passed on.
 */
package com.ralsavex.module.media.store.base.widget.recyclerview

import androidx.annotation.RestrictTo
import androidx.databinding.ObservableList

/**
 * Forwards every range change to [onChanged].
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class ObservableListChangedListener<T>() : ObservableList.OnListChangedCallback<ObservableList<T>>() {

    override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
        // The positions and counts are dropped, so an insert of one item and a full reset look the
        // same to a subclass.
        onChanged(sender)
    }

    override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
        onChanged(sender)
    }

    override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) {
        onChanged(sender)
    }

    override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
        onChanged(sender)
    }
}
