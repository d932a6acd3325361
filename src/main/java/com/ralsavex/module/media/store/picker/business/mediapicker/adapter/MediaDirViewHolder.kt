/*
 * Holds the inflated binding for one directory row so the adapter can reach its cover, text and
 * layout.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterMediaDirBinding

class MediaDirViewHolder(val viewBinding: MediaStoreAdapterMediaDirBinding)
    : RecyclerView.ViewHolder(viewBinding.root)
