/*
 * Holds the data binding of one selected-image thumbnail, giving the adapter typed access to its
 * views.
 */
package com.ralsavex.module.media.store.picker.business.mediapicker.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterPreviewImageSelectedBinding

class PreviewImageSelectedViewHolder(val binding:MediaStoreAdapterPreviewImageSelectedBinding)
    : RecyclerView.ViewHolder(binding.root)
