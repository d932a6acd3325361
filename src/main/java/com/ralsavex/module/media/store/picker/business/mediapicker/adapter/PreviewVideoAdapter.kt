/*
 * Feeds a ViewPager2 with one PreviewVideoDetailFragment per VideoFile in videoFiles. Each file's
 * item id is the hash of its resolved URI, so the pager keeps or drops fragments by file rather
 * than by position when the list changes.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.PreviewVideoDetailFragment
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr

class PreviewVideoAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    var videoFiles: List<VideoFile>? = null

    override fun createFragment(position: Int): Fragment {
        return PreviewVideoDetailFragment(videoFiles?.get(position))
    }

    override fun getItemCount(): Int {
        return videoFiles?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return videoFiles?.getOrNull(position)?.let {
            // A file whose URI cannot be resolved gets -1, and so does a position past the end of
            // the list.
            InternalCacheMgr.resolveUri(it)?.hashCode()?.toLong() ?: -1
        } ?: -1
    }

    override fun containsItem(itemId: Long): Boolean {
        val files = videoFiles ?: return false
        // Checks every position in turn, so the cost grows with the size of the list.
        return files.indices.any { getItemId(it) == itemId }
    }
}
