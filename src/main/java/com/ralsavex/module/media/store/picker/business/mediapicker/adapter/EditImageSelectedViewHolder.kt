/*
 * Holds the inflated binding for one selected-image cell so the adapter can reach its thumbnail
 * and focus mark.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterEditImageSelectedBinding

class EditImageSelectedViewHolder(val viewBinding: MediaStoreAdapterEditImageSelectedBinding)
    : RecyclerView.ViewHolder(viewBinding.root)
