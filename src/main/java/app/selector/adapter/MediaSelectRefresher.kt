/*
 * Adapts a MediaSelectAdapter to Refreshable, so refresh() redraws every item by reporting a full
 * data-set change.
 */
package app.selector.adapter

import android.annotation.SuppressLint

import app.selector.ui.Refreshable
import com.ralsavex.module.selector.adapter.MediaSelectAdapter

class MediaSelectRefresher(private val adapter: MediaSelectAdapter) : Refreshable {
    @SuppressLint("NotifyDataSetChanged")
    override fun refresh() {
        adapter.notifyDataSetChanged()
    }
}
