/*
 * Wraps a MediaShowAdapter as an internal Refreshable whose refresh() reports that the whole data
 * set changed, redrawing all items.
 */
package app.selector.adapter

import android.annotation.SuppressLint

import app.selector.ui.Refreshable
import com.ralsavex.module.selector.adapter.MediaShowAdapter

internal class MediaShowRefresher(private val adapter: MediaShowAdapter) : Refreshable {
    @SuppressLint("NotifyDataSetChanged")
    override fun refresh() {
        adapter.notifyDataSetChanged()
    }
}
