/*
 * Adds bottom space under the last grid row, sized from the activity's mediaSources count and its
 * spanCount.
 */
package com.ralsavex.module.selector.activity

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ShowSelectItemDecoration(private val activity: ShowSelectActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val total = activity.mediaSources?.size ?: 0
        val position = parent.getChildAdapterPosition(view)
        // count is the number of items in the last row: with total 7 and spanCount 3, 7 % 3 = 1,
        // so only position 6 qualifies; with total 6 the row is full, so positions 3 to 5 qualify.
        val count = if (total % activity.spanCount == 0) {
            activity.spanCount
        } else {
            total % activity.spanCount
        }
        val msg = "total=$total  position=$position  count=$count"
        // Items in the last row get extra bottom space (90dp)
        if (position >= total - count) {
            val scale = activity.resources.displayMetrics.density
            // Converts 90dp to pixels with rounding; at density 2.0 that gives 180.
            outRect.bottom = (90 * scale + 0.5f).toInt()
        }
    }
}
