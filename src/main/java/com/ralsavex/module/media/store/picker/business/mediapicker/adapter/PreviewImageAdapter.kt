/*
 * Supplies one detail fragment per media file to a pager and passes the file under the
 * "media_file" argument key.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr

class PreviewImageAdapter(fragmentActivity: FragmentActivity)
    : FragmentStateAdapter(fragmentActivity) {
    var mediaFiles: List<MediaFile>? = null
    /**
     * Each id returned by getItemId is added here, and containsItem answers from this set.
     */
    val itemIds = HashSet<Long>()
    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)
    override fun createFragment(position: Int): Fragment {
        return PreviewImageDetailFragment().apply {
            arguments = Bundle().also {
                it.putParcelable("media_file", mediaFiles?.get(position))
            }
        }
    }

    override fun getItemCount(): Int = mediaFiles?.size ?: 0

    // Item id is the hash of the file's uri, or -1 when it cannot be resolved
    override fun getItemId(position: Int): Long {
        return (mediaFiles?.getOrNull(position)?.let {
            // Files whose uris are equal, or that both fail to resolve, share one id; the Int hash
            // is only widened to Long.
            InternalCacheMgr.resolveUri(it)?.hashCode()
        } ?: -1).toLong().also { itemIds.add(it) }
    }
}
