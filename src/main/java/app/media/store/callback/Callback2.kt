package app.media.store.callback

import androidx.annotation.RestrictTo

/**
 * Item callback with the item's position, the item, which may be null, and its view holder.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface Callback2<T, R> {
    /**
     * @param position   Position of the item.
     * @param item       The item, may be null.
     * @param viewHolder The item's view holder.
     */
    fun onResult(position: Int, item: T?, viewHolder: R)
}
