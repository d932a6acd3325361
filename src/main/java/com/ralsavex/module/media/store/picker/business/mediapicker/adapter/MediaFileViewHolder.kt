/*
 * Holds the inflated binding for one media-file cell so the adapter can reach its image, checkbox
 * and overlays.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterMediaFileBinding

class MediaFileViewHolder(val viewBinding: MediaStoreAdapterMediaFileBinding)
    : RecyclerView.ViewHolder(viewBinding.root)
