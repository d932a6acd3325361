/*
 * A RecyclerView scroll listener: onScrolled runs on every scroll offset change, and
 * onScrollStateChanged acts only when scrolling settles.
 */
package com.ralsavex.zpm.explosur

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewExposureHelper1ScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        throw NullPointerException()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling states are ignored, so this branch runs once per scroll that comes
        // to rest.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            throw NullPointerException()
        }
    }
}
