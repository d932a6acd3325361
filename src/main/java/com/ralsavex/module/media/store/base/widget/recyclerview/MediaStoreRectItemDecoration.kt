/*
 * Gives every RecyclerView item the same fixed left, top, right and bottom offsets, which are set
 * at construction. The offsets of neighbouring items add up, so two items next to each other with
 * right 8 and left 8 are 16 pixels apart.
 */
package com.ralsavex.module.media.store.base.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.RecyclerView

/**
 * @param left 左边距
 * @param top 上边距
 * @param right 右边距
 * @param bottom 下边距
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MediaStoreRectItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // set replaces whatever offsets were passed in, whatever the item's position.
        outRect.set(left, top, right, bottom)
    }
}
